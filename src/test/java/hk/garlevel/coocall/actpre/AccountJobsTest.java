/*
 * Runs the login, registration, SIM and SMS sign-up and password reset screens under Robolectric
 * against TestApp.server, which the tests seed with accounts, captchas, dictionary values and
 * incoming SMS. Each test opens PrecursorActivity on a chosen view through showView and fills
 * fields with type. After each click it polls with AppRunner.waitFor until MainActivity is the
 * next started activity or a toast appears. The helpers read the latest dialog, toast and started
 * intent from Robolectric shadows, so every check looks at what the last action produced. The last
 * test first fills the captcha request counter to its limit and expects every captcha path to
 * refuse.
 */
package hk.garlevel.coocall.actpre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.SmsStore;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.ForgetPwdActivity;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.FeatureStore;
import hk.garlevel.ucall.helper.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs of the start-up screens, against the stand-in server: login, registration by
 * captcha, by the SIM number and by SMS, and the forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The whichView extra picks the screen: the tests use 3 for login, 4 for the SIM sign-up
     * choice, 1 for number entry and 2 for a screen with the getCaptcha button.
     */
    static Activity showView(int view) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrecursorActivity.class);
        intent.putExtra("whichView", view);
        return AppRunner.start(intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the child at slot in the latest dialog's dialog_buttons row, where slot 0 is the
     * first button.
     */
    static void clickDialogButton(int slot) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).getChildAt(slot).performClick();
    }

    /**
     * Peeks rather than pops, so repeated polling leaves the intent queued; returns null when no
     * activity has been started.
     */
    static String nextStartedClass() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Waits up to 20 seconds for MainActivity to be the next started activity, which the tests
     * take as the end of a login or registration.
     */
    static void waitForMain() {
        AppRunner.waitFor(() -> MainActivity.class.getName().equals(nextStartedClass()), 20000);
    }

    /**
     * Null until a toast has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * A null number means no SIM: the state becomes absent and the line number null; otherwise the
     * SIM is ready and reports the number.
     */
    static void setSim(String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(number == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number(number);
    }

    /**
     * After a good login the sign key equals the password, the config version code matches the
     * app's, and checkLogin passes; a fresh launch then goes straight to MainActivity.
     */
    @Test
    public void loginWithGoodPasswordStoresTheAccountForTheNextStart() {
        TestApp.server.addAccount("13800000101", "654321");
        Activity login = showView(3);
        type(login, R.id.etUsername, "13800000101");
        type(login, R.id.etPassword, "654321");
        login.findViewById(R.id.btnLogin).performClick();
        waitForMain();
        AppInfo info = UCallApplication.getEngine().getAppInfo();
        assertEquals("654321", info.getSignKey());
        assertEquals(info.getVerCode(), info.getConfigVerCode());
        assertTrue(UCallApplication.getEngine().checkLogin(false));
        // Emptying the queue first ensures the MainActivity seen below comes from the relaunch and
        // not from the login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRunner.launch();
        AppRunner.idle(3000);
        assertEquals(MainActivity.class.getName(), nextStartedClass());
    }

    /**
     * An empty password is refused locally with an immediate toast. A wrong one reaches the
     * server, whose error text arrives later as a toast, and no login is kept.
     */
    @Test
    public void loginRefusals() {
        TestApp.server.addAccount("13800000102", "654321");
        Activity login = showView(3);
        type(login, R.id.etUsername, "13800000102");
        type(login, R.id.etPassword, "");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.inputpassword), toast());
        type(login, R.id.etPassword, "111111");
        login.findViewById(R.id.btnLogin).performClick();
        AppRunner.waitFor(() -> "用户名或密码错误".equals(toast()), 20000);
        assertFalse(UCallApplication.getEngine().checkLogin(false));
    }

    /**
     * The captcha button is disabled once a code has been requested. A five-digit code is refused
     * as too short, while the server's own code completes the registration. After 62 seconds of
     * idle time the captcha button is enabled again.
     */
    @Test
    public void registerWithCaptcha() {
        String tel = "13800000103";
        Activity a = showView(1);
        type(a, R.id.etPreRegistNum, tel);
        a.findViewById(R.id.btnPreRegist).performClick();
        clickDialogButton(0);
        AppRunner.waitFor(() -> a.findViewById(R.id.btnSubmitRegist) != null, 20000);
        Button captchaButton = (Button) a.findViewById(R.id.getCaptcha);
        // The button is kept from the registration screen so its state can still be checked after
        // MainActivity starts.
        assertFalse(captchaButton.isEnabled());
        type(a, R.id.etCaptcha, "12345");
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        a.findViewById(R.id.btnSubmitRegist).performClick();
        assertEquals(a.getString(R.string.captchaTooShort), toast());
        type(a, R.id.etCaptcha, TestApp.server.captcha(tel, "reg"));
        a.findViewById(R.id.btnSubmitRegist).performClick();
        waitForMain();
        assertEquals(tel, UCallApplication.getEngine().getAppInfo().getPhone());
        AppRunner.idle(62000);
        assertTrue(captchaButton.isEnabled());
    }

    /**
     * Two messages are delivered through SmsStore: first one with a two-digit code, then one with
     * the server's code followed by more text. The field must end up holding the server's code,
     * and each message gets 100 ms of idle time to be read.
     */
    @Test
    public void captchaIsFilledFromTheSmsInbox() {
        SmsStore sms = SmsStore.install();
        String tel = "13800000104";
        Activity a = showView(1);
        type(a, R.id.etPreRegistNum, tel);
        a.findViewById(R.id.btnPreRegist).performClick();
        clickDialogButton(0);
        AppRunner.waitFor(() -> a.findViewById(R.id.btnSubmitRegist) != null, 20000);
        sms.receive("【酷拨】您的注册码是：12");
        AppRunner.idle(100);
        sms.receive("【酷拨】您的注册码是：" + TestApp.server.captcha(tel, "reg") + "，请勿告诉他人");
        AppRunner.idle(100);
        assertEquals(TestApp.server.captcha(tel, "reg"),
                ((EditText) a.findViewById(R.id.etCaptcha)).getText().toString());
    }

    /**
     * With a SIM number known, view 4 hides the automatic SMS button, and the go-to-main button
     * registers with that number.
     */
    @Test
    public void oneTapRegistrationWithTheSimNumber() {
        setSim("13800000105");
        Activity a = showView(4);
        assertFalse(a.findViewById(R.id.btn_auto_regist).isShown());
        a.findViewById(R.id.btn_gotomain).performClick();
        waitForMain();
        assertEquals("13800000105", UCallApplication.getEngine().getAppInfo().getPhone());
    }

    /**
     * With no SIM number, manual registration opens the number-entry view. The automatic button
     * sends an SMS to the servicetel value from the server's dictionary. Once the server is told
     * that text came from a number, the app finishes registering with it.
     */
    @Test
    public void registrationBySmsWithoutSimNumber() {
        setSim(null);
        TestApp.server.setDict("servicetel", "1069000001");
        Activity a = showView(4);
        a.findViewById(R.id.btn_manual_regist).performClick();
        assertNotNull(a.findViewById(R.id.btnPreRegist));
        // Back leaves the manual view so the automatic button on view 4 can be clicked.
        a.onBackPressed();
        a.findViewById(R.id.btn_auto_regist).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        AppRunner.waitFor(() -> sms.getLastSentTextMessageParams() != null, 5000);
        assertEquals("1069000001", sms.getLastSentTextMessageParams().getDestinationAddress());
        TestApp.server.receiveSms("13800000106", sms.getLastSentTextMessageParams().getText());
        waitForMain();
        assertEquals("13800000106", UCallApplication.getEngine().getAppInfo().getPhone());
    }

    /**
     * The reset screen compares the two new passwords locally before anything is sent. A matching
     * pair changes the password stored on the server and finishes the activity.
     */
    @Test
    public void forgottenPassword() {
        String unumber = TestApp.server.addAccount("13800000107", "111111");
        Activity login = showView(3);
        login.findViewById(R.id.tvForgetPwd).performClick();
        Activity a = AppRunner.next();
        assertEquals(ForgetPwdActivity.class, a.getClass());
        type(a, R.id.etMobile, "13800000107");
        a.findViewById(R.id.btnCaptcha).performClick();
        // Waits until the server has issued a pwd captcha and the app has toasted.
        AppRunner.waitFor(() -> TestApp.server.captcha("13800000107", "pwd") != null && toast() != null, 20000);
        type(a, R.id.etCaptcha, TestApp.server.captcha("13800000107", "pwd"));
        type(a, R.id.etNewPwd, "222222");
        type(a, R.id.etSurePwd, "333333");
        a.findViewById(R.id.btnResetPwd).performClick();
        assertEquals(a.getString(R.string.twoPwdNotSame), toast());
        type(a, R.id.etSurePwd, "222222");
        a.findViewById(R.id.btnResetPwd).performClick();
        AppRunner.waitFor(a::isFinishing, 20000);
        assertEquals("222222", TestApp.server.password("13800000107"));

        // the current user's own number gets its code here, with no SMS
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, "13800000107", "222222", "2026-01-01");
        Activity own = AppRunner.start(new Intent(a, ForgetPwdActivity.class));
        type(own, R.id.etMobile, "13800000107");
        own.findViewById(R.id.btnCaptcha).performClick();
        AppRunner.waitFor(() -> ((EditText) own.findViewById(R.id.etCaptcha)).length() > 0, 20000);
        // The filled code must equal Tools.makeCaptchaCode for the number with 'P'.
        assertEquals(Tools.makeCaptchaCode("13800000107", 'P'), ((EditText) own.findViewById(R.id.etCaptcha)).getText().toString());
    }

    /**
     * CAPTCHA_LIMIT requests are recorded first, with canRequest true before each one. After that,
     * registration, view 2's captcha button (even after 61 seconds of idle time) and the reset
     * screen all show the limit toast, so a single counter covers every purpose.
     */
    @Test
    public void captchaLimitIsOneRuleForEveryPurpose() {
        FeatureStore limit = UCallApplication.getEngine().getFeatureStore();
        for (int i = 0; i < FeatureStore.CAPTCHA_LIMIT; i++) {
            assertTrue(limit.canRequest());
            limit.recordRequest();
        }
        Activity a = showView(1);
        type(a, R.id.etPreRegistNum, "13800000108");
        a.findViewById(R.id.btnPreRegist).performClick();
        clickDialogButton(0);
        assertEquals(a.getString(R.string.getCaptchaUpLimited), toast());
        Activity again = showView(2);
        AppRunner.idle(61000);
        again.findViewById(R.id.getCaptcha).performClick();
        assertEquals(a.getString(R.string.getCaptchaUpLimited), toast());
        Intent intent = new Intent(a, ForgetPwdActivity.class);
        Activity f = AppRunner.start(intent);
        type(f, R.id.etMobile, "13800000108");
        f.findViewById(R.id.btnCaptcha).performClick();
        assertEquals(a.getString(R.string.getCaptchaUpLimited), toast());
    }
}
