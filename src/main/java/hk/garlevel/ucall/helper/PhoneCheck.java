/*
 * Checks a number in a fixed order: empty, non-digit, international, mobile, then fixed-line or
 * service. It returns the first code that applies.
 */
package hk.garlevel.ucall.helper;

/**
 * Tells whether a number can be called back: an 11-digit mobile number, a fixed-line number with
 * its area code, or a 400/800 service number.
 */
public final class PhoneCheck {

    private static final String[] MESSAGES = { "", "号码不能为空", "号码只能包含数字", "手机号码应为11位",
            "号码不正确，固定电话请加拨区号", "暂不支持拨打国际长途" };

    /**
     * 0 when the number can be dialled, otherwise the code of errorMessage. Spaces, dashes and the
     * +86 or 0086 prefix are ignored.
     */
    public static int checkDialable(String number) {
        String num = Tools.normalizePhone(number);
        if (num.length() == 0) {
            return 1;
        } else if (!num.matches("\\d+")) {
            return 2;
        } else if (num.startsWith("00")) {
            return 5;
        } else if (num.startsWith("1")) {
            return num.length() == 11 ? 0 : 3;
        } else if (num.matches("0\\d{9,11}|[48]00\\d{7}")) {
            return 0;
        }
        return 4;
    }

    /** The text for a code of checkDialable; "" for 0. */
    public static String errorMessage(int code) {
        // Only 0 to 5 are valid indexes.
        return MESSAGES[code];
    }
}
