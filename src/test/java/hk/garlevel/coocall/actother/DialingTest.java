/*
 * Drives the call-back flow from the dial pad and from outside tel intents, against
 * TestApp.server. call types a number and returns the dialing screen, and waitForCalling waits for
 * the calling status. phone broadcasts phone states and runs pending work, and the other helpers
 * read the status, its colour and dialog buttons. Together they cover the timer, tone, redial,
 * error dialogs, number checks and call logging.
 */
package hk.garlevel.coocall.actother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.DialActivity;
import hk.garlevel.coocall.MainTabsTest;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actpre.PrecursorActivity;
import hk.garlevel.ucall.data.CallLogDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The call-back call: the dialing screen, its server request, timer, tone, dialogs and the phone's states. */
@RunWith(RobolectricTestRunner.class)
public class DialingTest {

    /**
     * Opens the main screen for a fresh account with this number; its current tab is taken to be
     * the dial pad.
     */
    public static DialActivity dialPad(String tel) {
        return (DialActivity) MainTabsTest.currentTab(MainTabsTest.openMain(tel));
    }

    /**
     * Types the number, presses call and returns the next started screen, which must be the
     * dialing screen.
     */
    public static DialingActivity call(DialActivity dial, String number) {
        ((EditText) dial.findViewById(R.id.edit_telnum)).setText(number);
        dial.findViewById(R.id.btn_call).performClick();
        return (DialingActivity) AppRunner.next();
    }

    public static String status(DialingActivity a) {
        return ((TextView) a.findViewById(R.id.tvDialStatus)).getText().toString();
    }

    static boolean red(DialingActivity a) {
        // 0xFFFF0000 is opaque red in ARGB.
        return ((TextView) a.findViewById(R.id.tvDialStatus)).getCurrentTextColor() == 0xFFFF0000;
    }

    @Test
    public void callBackFromTheDialPad() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 3000 ms length, and each created player's shadow is
        // collected, so the tone's state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DialActivity dial = dialPad("13800006002");
        // Spaces are stripped from the typed number: "139 1234 6002" reaches the screen as
        // 13912346002.
        DialingActivity a = call(dial, "139 1234 6002");
        assertEquals("hk.garlevel.ucall.UCallDial", a.getIntent().getAction());
        assertEquals("13912346002", a.getIntent().getStringExtra("mobileNum"));
        waitForCalling(a);
        assertTrue(TestApp.server.calls().contains("13912346002"));
        // The dial pad field must be cleared once the call goes out.
        assertEquals("", ((EditText) dial.findViewById(R.id.edit_telnum)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        AppRunner.idle(1000);
        // The status is the calling text followed by elapsedSeconds in two digits, e.g. 1 second
        // gives "…01".
        assertEquals(a.getString(R.string.dialing_calling) + String.format("%02d", a.elapsedSeconds), status(a));
        AppRunner.idle(30000);
        // After 30 more seconds without an answer the status changes to this message and turns
        // red.
        assertTrue("长时间未响应，可重新拨打".equals(status(a)) && red(a));
        AppRunner.idle(31000);
        // Another 31 seconds and the screen closes itself.
        assertTrue(a.isFinishing());
    }

    public static void phone(String state) {
        TestApp.instance.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling for 0 ms runs the broadcast and the work it posts, so the caller's next assertion
        // sees the result.
        AppRunner.idle(0);
    }

    public static void waitForCalling(DialingActivity a) {
        // Polls for up to 20000 ms until the status starts with the calling text.
        AppRunner.waitFor(() -> status(a).startsWith(a.getString(R.string.dialing_calling)), 20000);
    }

    /**
     * The slot is a child index in the dialog's dialog_buttons row, with 0 as the first button.
     */
    static void clickDialogButton(int slot) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons)).getChildAt(slot).performClick();
    }

    public static DialingActivity fromOutside(String action, String uri) {
        Intent intent = new Intent(action, Uri.parse(uri));
        // The component is resolved explicitly, so the intent goes to whichever app activity
        // handles this action and tel URI.
        intent.setComponent(TestApp.instance.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return (DialingActivity) AppRunner.start(intent);
    }

    @Test
    public void refusalAndBadNumber() {
        DialActivity dial = dialPad("13800006003");
        // The locally saved number 999 differs from what the server knows, so the server refuses
        // the call and no timer is scheduled.
        UCallApplication.getEngine().getAppInfo().saveAccount("999", "13800006003", "123456", "2026-01-01");
        DialingActivity a = call(dial, "13912346003");
        AppRunner.waitFor(() -> "用户不存在".equals(status(a)), 20000);
        assertTrue(red(a) && !a.handler.hasCallbacks(a.timerRunnable));
        ((EditText) dial.findViewById(R.id.edit_telnum)).setText("1391234");
        dial.findViewById(R.id.btn_call).performClick();
        assertEquals("手机号码应为11位", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(null, shadowOf(TestApp.instance).getNextStartedActivity());
    }

    @Test
    public void ringingClosesTheScreenAndTheAnsweredCallIsLogged() {
        DialingActivity a = call(dialPad("13800006004"), "13912346004");
        waitForCalling(a);
        ringAnswerHangUp(a, "13912346004");
    }

    /**
     * Ringing must set the ringing status and close the screen; off-hook then idle must log the
     * call with an end time no earlier than its start and broadcast the call-log update.
     */
    static void ringAnswerHangUp(DialingActivity a, String number) {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(a.getString(R.string.dialing_ringing), status(a));
        assertTrue(a.isFinishing());
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        Cursor c = CallLogDatabase.openDatabase().rawQuery("select starttime, endtime from calllog where number = ?",
                new String[] { number });
        assertTrue(c.moveToFirst() && !c.isNull(1) && c.getLong(1) >= c.getLong(0));
        assertTrue(shadowOf(TestApp.instance).getBroadcastIntents().stream()
                .anyMatch(i -> "hk.garlevel.ucall.updatecalllog".equals(i.getAction())));
    }

    @Test
    public void redialRunsOneTimerAndHangUpStopsAll() {
        DialingActivity a = call(dialPad("13800006005"), "13912346005");
        waitForCalling(a);
        AppRunner.idle(31000);
        // After the 31 seconds a dialog is shown; button 0 redials, so the server sees the number
        // twice.
        clickDialogButton(0);
        AppRunner.waitFor(() -> TestApp.server.calls().stream().filter("13912346005"::equals).count() == 2, 20000);
        int before = a.elapsedSeconds;
        AppRunner.idle(5000);
        // Exactly one timer must run: 5 seconds adds 5, whereas two timers would add 10.
        assertEquals(before + 5, a.elapsedSeconds);
        a.findViewById(R.id.btnHangup).performClick();
        // Hang-up must close the screen, cancel the timer and release the tone player.
        assertTrue(a.isFinishing() && !a.handler.hasCallbacks(a.timerRunnable) && a.tonePlayer == null);
    }

    @Test
    public void noNetworkAndNoAccountDialogs() {
        ConnectivityManager cm = (ConnectivityManager) TestApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DialingActivity a = fromOutside(Intent.ACTION_DIAL, "tel:13912346006");
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);
        Dialog first = ShadowDialog.getLatestDialog();
        clickDialogButton(1);
        Intent direct = shadowOf(a).getNextStartedActivity();
        assertTrue(Intent.ACTION_CALL.equals(direct.getAction()) && a.isFinishing());
        assertEquals("tel://13912346006", direct.getDataString());
        // The network is restored so the second start reaches the no-account dialog instead.
        shadowOf(cm).setActiveNetworkInfo(network);
        DialingActivity b = fromOutside(Intent.ACTION_VIEW, "tel:13912346006");
        // The wait is for a new dialog, not the one left from the first start.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != first, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRelogin).performClick(); // no account
        assertEquals(PrecursorActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // Choosing re-login must also set the logout flag.
        assertTrue(UCallApplication.getEngine().getAppInfo().isLogout());
    }

    @Test
    public void telIntentFromOutside() {
        String unumber = TestApp.server.addAccount("13800006007", "123456"); // logged in, no main screen
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, "13800006007", "123456", "2026-01-01");
        // The +86 prefix and separators are removed: "+86 139-1234-6007" is sent as 13912346007.
        DialingActivity a = fromOutside(Intent.ACTION_VIEW, "tel:+86 139-1234-6007");
        waitForCalling(a);
        assertTrue(TestApp.server.calls().contains("13912346007"));
        ringAnswerHangUp(a, "13912346007");
        // A seven-digit number is refused with the area-code status.
        DialingActivity bad = fromOutside(Intent.ACTION_VIEW, "tel:2345678");
        AppRunner.waitFor(() -> "号码不正确，固定电话请加拨区号".equals(status(bad)), 10000);
        // An empty tel URI closes the screen at once, with an unsupported-call toast.
        DialingActivity empty = fromOutside(Intent.ACTION_DIAL, "tel:");
        AppRunner.waitFor(empty::isFinishing, 10000);
        assertEquals("暂不支持呼叫", ShadowToast.getTextOfLatestToast().toString());
    }
}
