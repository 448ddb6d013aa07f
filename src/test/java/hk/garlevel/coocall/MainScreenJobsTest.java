/*
 * Robolectric tests of the work the main screen does besides switching tabs. main registers an
 * account on the test server with a balance in fen, saves the login locally and builds
 * MainActivity through its controller, so tests can drive pause, stop and restart. Helpers queue
 * notices on the server, switch the simulated network and the process's foreground importance, and
 * count posted notifications. Tests that add notices remove them in a finally block so no later
 * test meets them.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import hk.garlevel.coocall.actmore.UserInfoActivity;
import hk.garlevel.coocall.actother.NetworkDisconnectActivity;
import hk.garlevel.coocall.actother.VersionDialogActivity;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.TipsDao;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main screen's own jobs: the tips drawer, the system notices, the version dialog, the
 * balance header, the network hint and the return from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen of a logged-in account whose balance on the server is fen. */
    static ActivityController<MainActivity> main(String tel, int fen) {
        String unumber = TestApp.server.addAccount(tel, "123456");
        TestApp.server.setAccount(unumber, fen, 0, 0, 0, 0);
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, tel, "123456", "2026-01-01");
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
    }

    /**
     * The balance arrives asynchronously from the server, so this polls the header for up to 20
     * seconds.
     */
    static void waitForMoney(MainActivity main, String text) {
        AppRunner.waitFor(() -> text.equals(main.moneyText.getText().toString()), 20000);
    }

    /** Tips the stand-in serves once; every test that adds some removes them again in the end. */
    static void tips(String prefix, int count, String op) {
        for (int i = 1; i <= count; i++)
            TestApp.server.addTip(prefix + i, op.equals("add") ? "1" : "2", op, "标题" + i, "内容" + i);
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi network as the active one, and false leaves no active
        // network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The connectivity broadcast tells receivers that the network changed, and the short idle
        // lets them run.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.idle(10);
    }

    static void foreground(boolean on) {
        // A single process entry for the app with the chosen importance; IMPORTANCE_CACHED stands
        // for a backgrounded app.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /**
     * The number of notifications currently posted.
     */
    static int icons() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void tipsDrawerRotatesTitlesAndPagesByDots() {
        MainActivity main = main("13800000501", 0).get();
        String[] titles = main.getResources().getStringArray(R.array.tips_txt_title);
        // The header rotates every five seconds: the first tip title, then the logo, then the next
        // title.
        AppRunner.idle(5000);
        assertTrue(main.tipsTitle.isShown());
        assertEquals(titles[0], main.tipsTitle.getText().toString());
        AppRunner.idle(5000);
        assertTrue(main.logoText.isShown());
        AppRunner.idle(5000);
        assertEquals(titles[1], main.tipsTitle.getText().toString());
        long t = SystemClock.uptimeMillis();
        // A downward drag of 110 pixels from the top of the screen opens the tips drawer.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 120, 0));
        AppRunner.idle(500);
        assertTrue(main.tipsDrawer.isOpened());
        // One dot per title; the pager opens on item 1, the title last shown, and the dot of the
        // current page is the disabled one.
        assertEquals(titles.length, main.dotCount);
        assertEquals(1, main.tipsPager.getCurrentItem());
        assertFalse(main.dots[1].isEnabled());
        assertTrue(main.logoText.isShown());
        // While the drawer is open the rotation stops, so the logo is still shown five seconds
        // later.
        AppRunner.idle(5000);
        assertTrue(main.logoText.isShown());
        // A dot click moves the pager and moves the disabled state from the old dot to the new
        // one.
        main.dots[3].performClick();
        assertEquals(3, main.tipsPager.getCurrentItem());
        assertFalse(main.dots[3].isEnabled());
        assertTrue(main.dots[1].isEnabled());
        main.findViewById(R.id.left_tip).performClick();
        AppRunner.idle(500);
        assertFalse(main.tipsDrawer.isOpened());
    }

    @Test
    public void serverNoticesShowAsPagedDialogThatClosesItself() {
        // Eleven notices are queued before the screen opens; the finally block removes them
        // whatever happens.
        tips("n5a", 11, "add");
        try {
            MainActivity main = main("13800000502", 0).get();
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // n is read from the tips store, so the count badge and page label are checked against
            // what the store holds.
            int n = TipsDao.loadTips().size();
            assertEquals(String.valueOf(n), main.tipsCountText.getText().toString());
            assertTrue(main.tipsCountText.isShown());
            TextView page = (TextView) dialog.findViewById(R.id.txt_page);
            // The page label reads "current/total".
            assertEquals("1/" + n, page.getText().toString());
            // n-1 clicks on btn_down reach the last page.
            for (int i = 1; i < n; i++)
                dialog.findViewById(R.id.btn_down).performClick();
            assertEquals(n + "/" + n, page.getText().toString());
            Spanned text = (Spanned) page.getText();
            ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
            // The colour span covers only the current page number: with n = 11 the label is
            // "11/11" and the span ends at 2.
            assertEquals(String.valueOf(n).length(), text.getSpanEnd(span));
            dialog.findViewById(R.id.btn_up).performClick();
            assertEquals((n - 1) + "/" + n, page.getText().toString());
            // The dialog closes itself 30 seconds after it opens: at 29.5 seconds it still shows
            // with the countdown at "01", and a second later it is gone.
            AppRunner.idle(29500);
            assertTrue(dialog.isShowing());
            assertEquals("01", ((TextView) dialog.findViewById(R.id.txt_nofitytime)).getText().toString());
            AppRunner.idle(1000);
            assertFalse(dialog.isShowing());
        } finally {
            tips("n5a", 11, "remove");
        }
    }

    @Test
    public void noticesShowAtMostOncePer24HoursAndSkipEmptyTips() {
        tips("n5b", 2, "add");
        // A notice with an empty title and content is also queued; the dialog skips it and shows
        // "1/2".
        TestApp.server.addTip("n5b-empty", "1", "add", "", "");
        try {
            MainActivity main = main("13800000503", 0).get();
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000);
            Dialog first = ShadowDialog.getLatestDialog();
            assertEquals("1/2", ((TextView) first.findViewById(R.id.txt_page)).getText().toString());
            // Cancelling the dialog also clears the screen's countdown.
            first.cancel();
            AppRunner.idle(10);
            assertNull(main.noticeCountdown);
            // A tips update within 24 hours of the last notice shows no new dialog, so the latest
            // dialog is still the first.
            main.sendBroadcast(new Intent("hk.garlevel.ucall.tipsupdate"));
            AppRunner.idle(100);
            assertSame(first, ShadowDialog.getLatestDialog());
            AppInfo info = UCallApplication.getEngine().getAppInfo();
            // Moving the last notice time back 25 hours lets the next tips update show a new
            // dialog.
            info.setLastNoticeTime(info.getLastNoticeTime() - 25 * 3600 * 1000L);
            main.sendBroadcast(new Intent("hk.garlevel.ucall.tipsupdate"));
            AppRunner.idle(100);
            assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            tips("n5b", 2, "remove");
            // The empty notice is removed with flag "2", as tips does for other ops.
            TestApp.server.addTip("n5b-empty", "2", "remove", "", "");
        }
    }

    @Test
    public void newVersionFromLoginOpensVersionDialog() throws Exception {
        // The server offers a new version, which the login check picks up; the finally block
        // resets it.
        TestApp.server.setVersion(0, "修复了若干问题", "http://127.0.0.1:1/coocall.apk");
        try {
            String unumber = TestApp.server.addAccount("13800000504", "123456");
            UCallApplication.getEngine().getAppInfo().saveAccount(unumber, "13800000504", "123456", "2026-01-01");
            AppRunner.launch();
            // Polls for up to 1000 × 20 ms for the engine's version check to finish before looking
            // at what was started.
            for (int i = 0; i < 1000 && !UCallApplication.getEngine().isVersionChecked(); i++)
                Thread.sleep(20);
            AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
            // The main screen comes first, then the version dialog, and nothing more is started.
            assertEquals(MainActivity.class, AppRunner.next().getClass());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VersionDialogActivity.class.getName(), intent.getComponent().getClassName());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Activity dialog = AppRunner.start(intent);
            assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.tvVerDesc)).getText().toString());
            assertEquals("http://127.0.0.1:1/coocall.apk", intent.getStringExtra("verurl"));
            // Both the cancel and the neutral button finish the dialog, so it is started again
            // from the same intent to try the second.
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertTrue(dialog.isFinishing());
            dialog = AppRunner.start(intent);
            dialog.findViewById(R.id.btn_neutral).performClick();
            assertTrue(dialog.isFinishing());
        } finally {
            TestApp.server.setVersion(0, "", "");
        }
    }

    @Test
    public void balanceHeaderFollowsTheAccount() {
        MainActivity main = main("13800000505", 500).get();
        waitForMoney(main, "￥5.00元");
        // The server balance changes to 1234 fen while the header still shows 5.00.
        TestApp.server.setAccount(UCallApplication.getEngine().getAppInfo().getUnumber(), 1234, 0, 0, 0, 0);
        // Clicking the header opens the user-info screen, and the header then fetches again and
        // reads "￥12.34元".
        main.moneyText.performClick();
        Activity info = AppRunner.next();
        assertEquals(UserInfoActivity.class, info.getClass());
        waitForMoney(main, "￥12.34元");
    }

    @Test
    public void networkHintFollowsTheNetworkBothWays() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is off before the screen is built, so the hint shows from the start and no
        // balance is fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = main("13800000506", 700).get();
        assertTrue(main.settingsText.isShown());
        main.settingsText.performClick();
        Activity hint = AppRunner.next();
        assertEquals(NetworkDisconnectActivity.class, hint.getClass());
        hint.findViewById(R.id.btn_network_set).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The balance stays at zero until a network appears.
        assertEquals("￥0.00元", main.moneyText.getText().toString());
        // Turning the network on hides the hint and fetches 700 fen, shown as "￥7.00元"; turning it
        // off shows the hint again.
        network(true);
        assertFalse(main.settingsText.isShown());
        waitForMoney(main, "￥7.00元");
        network(false);
        assertTrue(main.settingsText.isShown());
    }

    @Test
    public void backgroundShowsDialIconAndReturnPrefetches() {
        // The dial icon setting must be on for the background notification.
        UCallApplication.getEngine().getSettings().setDialIcon(true);
        ActivityController<MainActivity> c = main("13800000507", 100);
        waitForMoney(c.get(), "￥1.00元");
        foreground(false);
        // A backgrounded process with the main screen stopped posts one notification.
        c.pause().stop();
        assertEquals(1, icons());
        // The balance changes while the app is in the background, so only a fetch on return can
        // show 9.00.
        TestApp.server.setAccount(UCallApplication.getEngine().getAppInfo().getUnumber(), 900, 0, 0, 0, 0);
        foreground(true);
        // Coming back to the foreground removes the notification and fetches the new balance.
        c.restart().start().resume();
        assertEquals(0, icons());
        waitForMoney(c.get(), "￥9.00元");
    }

    @Test
    public void iconOnlyInBackgroundWithSettingOnAndNoPrefetchAfterInAppSwitch() throws Exception {
        UCallApplication.getEngine().getSettings().setDialIcon(true);
        MainActivity main = main("13800000508", 100).get();
        waitForMoney(main, "￥1.00元");
        // Another screen of the app opening and stopping while the process stays in the foreground
        // posts no notification.
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        c.pause().stop();
        assertEquals(0, icons());
        // With the setting off, going to the background posts no notification either.
        UCallApplication.getEngine().getSettings().setDialIcon(false);
        c.restart().start().resume();
        foreground(false);
        c.pause().stop();
        assertEquals(0, icons());
        String unumber = UCallApplication.getEngine().getAppInfo().getUnumber();
        TestApp.server.setAccount(unumber, 300, 0, 0, 0, 0);
        // Returning from the background fetches again, so the header shows 300 fen as "￥3.00元".
        foreground(true);
        c.restart().start().resume();
        waitForMoney(main, "￥3.00元");
        TestApp.server.setAccount(unumber, 400, 0, 0, 0, 0);
        // This pause and resume happen with the process still in the foreground, so the balance of
        // 400 is not fetched.
        c.pause().stop();
        c.restart().start().resume();
        // The sleep leaves real time for any background fetch and the idle runs any posted work,
        // so the unchanged header shows that no fetch happened.
        Thread.sleep(500);
        AppRunner.idle(100);
        assertEquals("￥3.00元", main.moneyText.getText().toString());
    }
}
