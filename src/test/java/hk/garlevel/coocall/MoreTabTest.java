/*
 * Robolectric tests drive the More tab and the screens its entries open, against the test server.
 * open starts a fresh More screen, clicks an entry and returns the activity that click started;
 * login registers and saves an account; clickDialogButton, texts and type work the custom dialogs
 * and text fields. Tests cover the folding panels, the account screen with and without network,
 * the record pages in the web viewer and over HTTP, password change, the SMS answer-number check,
 * the setting boxes, notices, the info pages, the version check, feedback, logout and the exit
 * dialog.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.actother.DialingActivity;
import hk.garlevel.coocall.actother.DialingTest;
import hk.garlevel.coocall.actrecharge.RechargeChildActvity;
import hk.garlevel.coocall.actrecharge.RechargeJobsTest;
import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.helper.Tools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The More tab and the screens its entries open, as a user drives them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Set by openMore so tests can check what the More tab does to its parent screen.
     */
    MainActivity main;

    MoreActivity openMore(String tel) {
        main = MainTabsTest.openMain(tel);
        main.findViewById(R.id.btn_more).performClick();
        MoreActivity more = (MoreActivity) MainTabsTest.currentTab(main);
        // The parent is set so the tab's calls on its parent reach main, which is where the later
        // finish and move-to-back checks look.
        shadowOf(more).setParent(main);
        return more;
    }

    /** The screen that the More tab's entry opens. */
    static Activity open(int entry) {
        // Each call starts a new More screen, so earlier clicks leave no state; AppRunner.next
        // returns the screen the entry started.
        AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)).findViewById(entry).performClick();
        return AppRunner.next();
    }

    static String login(String tel) {
        String unumber = TestApp.server.addAccount(tel, "123456");
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, tel, "123456", "2026-01-01");
        return unumber;
    }

    /** Clicks a button of the latest dialog: 0 positive, 1 neutral, 2 negative. */
    static Dialog clickDialogButton(int slot) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).getChildAt(slot).performClick();
        return dialog;
    }

    static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Joins the views' texts with single spaces and no leading space.
        for (int id : ids)
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void panelsOpenAndCloseOneAnother() {
        MoreActivity more = openMore("13800001001");
        // The last head repeats the instruction panel: a second click on an open panel closes it,
        // so at i = 3 every panel must be GONE.
        int[] heads = { R.id.more_userinfo, R.id.more_functionset, R.id.more_instruction, R.id.more_instruction };
        View[] panels = { more.userInfoLayout, more.settingLayout, more.instructionLayout };
        for (int i = 0; i < 4; i++) {
            more.findViewById(heads[i]).performClick();
            for (int j = 0; j < 3; j++)
                assertEquals(i == j ? View.VISIBLE : View.GONE, panels[j].getVisibility());
        }
    }

    @Test
    public void userInfoShowsAndRefreshesTheAccount() throws Exception {
        String unumber = login("13800001011");
        // The local store holds older values (100 fen shows as "1.0元") and the server holds newer
        // ones.
        UCallApplication.getEngine().getAccountStore().saveAccount(100, 0, 1, 10, 0, 0);
        TestApp.server.setAccount(unumber, 1234, 500, 30, 2, 1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no network, opening the account screen also starts the disconnect screen, and the
        // account screen shows the locally stored values.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = open(R.id.userinfo_balance);
        assertEquals("NetworkDisconnectActivity", AppRunner.next().getClass().getSimpleName());
        assertEquals("手机：13800001011 U 号：" + unumber + " 1.0元 10分 false", texts(a, R.id.tv_userinfo_telnum,
                R.id.tv_userinfo__unum, R.id.tv_cbmoney, R.id.tv_jifen) + " " + a.findViewById(R.id.linNotAcitive).isShown());
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, reload shows the server's values: 1234 fen as "12.34元", 500 as
        // "5.0元", and the levels and points as given.
        a.findViewById(R.id.btn_loadacc).performClick();
        AppRunner.waitFor(() -> texts(a, R.id.tv_cbmoney, R.id.tv_notactivemoney, R.id.tv_jifen, R.id.tv_normallevel,
                R.id.tv_viplevel, R.id.tv_firstregdate).equals("12.34元 5.0元 30分 2级 1级 2026-01-01"), 20000);
        assertTrue(a.findViewById(R.id.linNotAcitive).isShown());
        // After an engine restart and with the network off, the reloaded values are still there,
        // so they were stored locally.
        TestApp.restartEngine();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("12.34元 5.0元", texts(open(R.id.userinfo_balance), R.id.tv_cbmoney, R.id.tv_notactivemoney));
    }

    @Test
    public void recordPagesInTheWebViewer() {
        String unumber = login("13800001002");
        Activity web = open(R.id.userinfo_calllist);
        WebView view = (WebView) web.findViewById(R.id.webView1);
        ShadowWebView page = shadowOf(view);
        // The call list URL carries the account number and a signature built from it and the
        // password.
        assertEquals("http://127.0.0.1:" + TestApp.server.port() + "/calllist?unumber=" + unumber + "&sign="
                + Tools.signEncode(unumber, "123456"), page.getLastLoadedUrl());
        // Two history entries give the back and forward buttons somewhere to go.
        page.pushEntryToHistory("page 1");
        page.pushEntryToHistory("page 2");
        for (int id : new int[] { R.id.ibBack, R.id.ibForward, R.id.ibRefurbish })
            web.findViewById(id).performClick();
        // Each button calls its WebView method once, and the refresh shows the loading indicator.
        assertEquals("1 1 1 true", page.getGoBackInvocations() + " " + page.getGoForwardInvocations() + " "
                + page.getReloadInvocations() + " " + web.findViewById(R.id.refurbishg).isShown());
        // Progress 100 hides the indicator and sets the title to the current page's title.
        page.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals("page 2 false", texts(web, R.id.txtwebTitle) + " " + web.findViewById(R.id.refurbishg).isShown());
        web.findViewById(R.id.ibReturn).performClick();
        assertTrue(web.isFinishing());
        UCallApplication.getEngine().getAppInfo().setLogout(true);
        // After the logout flag is set, the recharge-list entry opens a screen whose intent has
        // whichView 3, the same value the logout test expects.
        assertEquals(3, open(R.id.userinfo_chargeist).getIntent().getIntExtra("whichView", 0));
    }

    @Test
    public void recordPagesListTheAccountsCallsAndRecharges() throws Exception {
        // Real records come first: a recharge by card worth 50.00 and a call, so the record pages
        // have rows to show.
        RechargeChildActvity charge = RechargeJobsTest.open("13800001006", 1);
        RechargeJobsTest.pick(charge, 3);
        RechargeJobsTest.submit(charge, "12345678901234567", "123456789012345678");
        RechargeJobsTest.confirm(charge);
        DialingActivity call = DialingTest.call((DialActivity) AppRunner.start(new Intent(charge, DialActivity.class)), "13912341006");
        DialingTest.waitForCalling(call);
        // The record pages are fetched from the test server by plain HTTP, not through the web
        // viewer.
        String calls = open(R.id.userinfo_calllist).getIntent().getDataString();
        assertTrue(fetch(calls).contains("<td>13912341006</td>"));
        assertTrue(fetch(open(R.id.userinfo_chargeist).getIntent().getDataString()).contains("<td>50.00元</td>"));
        // An altered signature is refused with HTTP 403.
        assertEquals(403, ((HttpURLConnection) new URL(calls.replace("sign=", "sign=0")).openConnection()).getResponseCode());
    }

    static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void modifyPassword() {
        login("13800001012");
        Activity a = open(R.id.userinfo_modifypwd);
        // Each case is old, new, confirm and the expected toast. Only the last succeeds and
        // changes the password, so the earlier cases must come first; a new password of one space
        // counts as empty.
        String[][] cases = { { "", "", "", a.getString(R.string.oldpwdnotnull) },
                { "123456", " ", "", a.getString(R.string.newpwdnotnull) },
                { "123456", "654321", "654320", a.getString(R.string.twoPwdNotSame) },
                { "123456", "123456", "123456", "新密码与旧密码不能相同" }, { "123456", "654321", "654321", "密码修改成功" } };
        for (String[] c : cases) {
            type(a, R.id.etOldPwd, c[0]);
            type(a, R.id.etNewPwd, c[1]);
            type(a, R.id.etSurePwd, c[2]);
            a.findViewById(R.id.btnModifyPwd).performClick();
            // The result arrives as a toast, which for the later cases comes after a server reply,
            // so this polls.
            AppRunner.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()), 20000);
        }
        assertTrue(a.isFinishing());
        // After success both the server's password and the local sign key hold the new value.
        assertEquals("654321", TestApp.server.password("13800001012"));
        assertEquals("654321", UCallApplication.getEngine().getAppInfo().getSignKey());
    }

    @Test
    public void answerNumberBySmsCaptcha() {
        // The SMS store is installed before the screens open so an incoming message reaches the
        // answer-number screen.
        SmsStore sms = SmsStore.install();
        login("13800001013");
        Activity set = open(R.id.functionset_call);
        set.findViewById(R.id.btnAnswerTelnum).performClick();
        Activity a = AppRunner.next();
        // A six-digit number is rejected locally before any request.
        type(a, R.id.etTelnum, "139000");
        a.findViewById(R.id.btnCaptcha).performClick();
        assertEquals(a.getString(R.string.telnumError), ShadowToast.getTextOfLatestToast());
        type(a, R.id.etTelnum, "13900001013");
        a.findViewById(R.id.btnCaptcha).performClick();
        // The captcha request needs the confirm dialog's positive button.
        clickDialogButton(0);
        AppRunner.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // A wrong code is rejected and the answer number stays unchanged.
        type(a, R.id.etCaptcha, "000000");
        a.findViewById(R.id.btnSetTelnum).performClick();
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertTrue(!"13900001013".equals(UCallApplication.getEngine().getSettings().getCurAnswerTelnum()));
        // The real code comes from the server; an SMS containing it fills the captcha field, and
        // the message cursor handed to the app has been closed.
        String code = TestApp.server.captcha("13900001013", "anstel");
        sms.receive("【酷拨】您的验证码是：" + code);
        AppRunner.idle(100);
        assertEquals(code, texts(a, R.id.etCaptcha));
        assertTrue(sms.given.get(0).isClosed());
        a.findViewById(R.id.btnSetTelnum).performClick();
        AppRunner.waitFor(a::isFinishing, 20000);
        // Reopening the call settings shows the new current answer number.
        assertEquals("当前：13900001013", texts(AppRunner.start(set.getIntent()), R.id.tvCurAnswerTel));
        assertTrue(UCallApplication.getEngine().getSettings().getAnswerTelnums().contains("13900001013"));
    }

    @Test
    public void settingBoxesReachTheDialPad() {
        // Each row is a settings entry followed by three boxes, each clicked once; a click flips
        // the box from its current value.
        int[][] boxes = { { R.id.functionset_call, R.id.cbveryfree, R.id.cbAutoAnsSwitch, R.id.cbCallMusic },
                { R.id.functionset_system, R.id.cbKeyVoice, R.id.cbKeyVibrator, R.id.cbNotify } };
        for (int[] screen : boxes) {
            Activity a = open(screen[0]);
            for (int i = 1; i < 4; i++)
                a.findViewById(screen[i]).performClick();
        }
        CallSettings s = UCallApplication.getEngine().getSettings();
        // The six flags after the clicks; the very-free mode being on is what the dial pad's label
        // shows next.
        assertEquals("true true false false false true", s.getOpenVeryFree() + " " + s.getAutoAnswer() + " "
                + s.getPlayDialingSound() + " " + s.getCallKeyVoice() + " " + s.getCallKeyShake() + " " + s.getDialIcon());
        assertEquals("劲省模式", texts(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), DialActivity.class)), R.id.txt_model));
    }

    @Test
    public void noticeOpenedIsMarkedRead() {
        login("13800001015");
        // The notice content has a newline and a bold tag; the list shows the newline and drops
        // the tag.
        TestApp.server.addTip("t1015", "1", "add", "Tip 1015", "a\n<b>b</b>c");
        // prefetchData pulls the new notice into the local store before the unread count is taken.
        UCallApplication.getEngine().prefetchData();
        int unread = TipsDao.countUnread();
        ListView rows = (ListView) open(R.id.more_SysNotice).findViewById(R.id.list);
        AppRunner.waitFor(() -> rows.getAdapter().getCount() > 0, 20000);
        int row = 0;
        // The row is found by title rather than position.
        while (!"Tip 1015".equals(((TipInfo) rows.getAdapter().getItem(row)).title))
            row++;
        View item = rows.getAdapter().getView(row, null, rows);
        assertEquals("a\nbc", ((TextView) item.findViewById(R.id.tvTipContent)).getText().toString());
        shadowOf(rows).performItemClick(row);
        assertEquals("Tip 1015 a\nbc", texts(AppRunner.next(), R.id.tvTipTitle, R.id.tipDetailContent));
        // Opening the notice's detail screen marks it read, one fewer unread.
        assertEquals(unread - 1, TipsDao.countUnread());
    }

    /**
     * Builds the row's view from the adapter, finds the first occurrence of part and returns the
     * colour of the last span over its first character, where nested spans would overlap.
     */
    static int colorAt(Activity a, int row, String part) {
        ListView list = (ListView) a.findViewById(R.id.list);
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_content)).getText();
        int at = text.toString().indexOf(part);
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void infoPagesHighlightHeadings() {
        Activity benefit = open(R.id.instruction_zhifei);
        int high = benefit.getColor(R.color.textHighLight);
        assertEquals(high, colorAt(benefit, 0, "回拨通话："));
        assertEquals(benefit.getColor(R.color.commHintTextColor), colorAt(benefit, 0, "拨打国内"));
        assertEquals(high, colorAt(benefit, 3, "更多资费请咨询客服"));
        assertEquals(high, colorAt(open(R.id.instruction_charge), 1, "联通充值卡支持的面额有："));
        assertEquals(high, colorAt(open(R.id.instruction_skill), 1, "接听号码："));
        assertEquals("AccountInstructionActivity", open(R.id.instruction_account).getClass().getSimpleName());
    }

    @Test
    public void versionCheck() {
        Activity about = open(R.id.more_versionupdate);
        // The new version is set after the about screen opens, and the finally block resets it
        // even if the wait fails.
        TestApp.server.setVersion(1, "fixes", "http://x/c.apk");
        about.findViewById(R.id.btn_update).performClick();
        try {
            AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        } finally {
            TestApp.server.setVersion(0, "", "");
        }
        Activity offer = AppRunner.next();
        assertEquals("VersionDialogActivity http://x/c.apk fixes", offer.getClass().getSimpleName() + " "
                + offer.getIntent().getStringExtra("verurl") + " " + texts(offer, R.id.tvVerDesc));
        // With the version reset, a second check shows the no-new-version message, and the neutral
        // button closes that dialog.
        about.findViewById(R.id.btn_update).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null, 20000);
        Dialog none = clickDialogButton(1);
        assertEquals(about.getString(R.string.nonewversion) + " false", ((TextView) none.findViewById(R.id.dialog_message)).getText() + " " + none.isShowing());
    }

    @Test
    public void feedbackNeedsTextAndType() {
        Activity more = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        more.findViewById(R.id.more_feedback).performClick();
        // Submitting empty text gives the feedbacknull toast and leaves the dialog open.
        Dialog dialog = clickDialogButton(0);
        assertEquals(more.getString(R.string.feedbacknull), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("no call-back 1003");
        // Text without a category is refused with a toast asking for the category.
        clickDialogButton(0);
        assertEquals("请选择意见类别", ShadowToast.getTextOfLatestToast());
        // Choosing the error category also changes the hint text.
        dialog.findViewById(R.id.rb_feedback_error).performClick();
        assertEquals(more.getString(R.string.feedbackTip2), ((TextView) dialog.findViewById(R.id.tv_feedbackTip)).getText().toString());
        clickDialogButton(0);
        AppRunner.waitFor(() -> !dialog.isShowing(), 20000);
        // The server receives the category name, a colon and the text.
        assertTrue(TestApp.server.feedback().contains(more.getString(R.string.feedback_error) + ":no call-back 1003"));
    }

    @Test
    public void logoutLeadsToLogin() {
        MoreActivity more = openMore("13800001004");
        more.findViewById(R.id.userinfo_logout).performClick();
        // Confirming logout finishes the main screen, sets the logout flag and starts a screen
        // with whichView 3.
        clickDialogButton(0);
        AppRunner.idle(100);
        assertTrue(main.isFinishing());
        assertTrue(UCallApplication.getEngine().getAppInfo().isLogout());
        assertEquals(3, AppRunner.next().getIntent().getIntExtra("whichView", 0));
        // Launching again later also lands on whichView 3, so the logout is stored.
        AppRunner.launch();
        AppRunner.idle(3000);
        assertEquals(3, AppRunner.next().getIntent().getIntExtra("whichView", 0));
    }

    @Test
    public void exitDialogCancelsHidesOrExits() {
        MoreActivity more = openMore("13800001005");
        more.findViewById(R.id.more_exit).performClick();
        // The negative button only closes the dialog.
        assertFalse(clickDialogButton(2).isShowing());
        more.findViewById(R.id.more_exit).performClick();
        // The neutral button closes the dialog and moves the main screen's task to the back.
        assertFalse(clickDialogButton(1).isShowing());
        assertTrue(shadowOf(main).isTaskMovedToBack());
        more.findViewById(R.id.more_exit).performClick();
        System.setSecurityManager(new SecurityManager() { // exit ends with System.exit, refused here
            public void checkExit(int status) {
                throw new SecurityException();
            }

            // Every other permission check passes, so only exit is refused.
            public void checkPermission(java.security.Permission p) {
            }
        });
        try {
            // The positive button ends in the refused exit, so the click throws SecurityException.
            assertThrows(SecurityException.class, () -> clickDialogButton(0));
        } finally {
            // The manager is removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
    }
}
