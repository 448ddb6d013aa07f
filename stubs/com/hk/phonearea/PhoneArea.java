// Stand-in for the area plug-in DexPhoneArea.jar (another program's code): its one call, the area of a number, from a small table; the build packs it into target/DexPhoneArea.jar.
package com.hk.phonearea;

/**
 * The area of a phone number, found by its leading digits; "" when it is not known.
 */
public final class PhoneArea {
    private static final String[][] AREAS = { { "010", "北京" }, { "020", "广州" }, { "021", "上海" },
            { "139", "中国移动" }, { "130", "中国联通" }, { "133", "中国电信" } };

    public static String findArea(String number) {
        for (String[] area : AREAS) {
            if (number != null && number.startsWith(area[0]))
                return area[1];
        }
        return "";
    }
}
