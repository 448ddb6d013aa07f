package hk.garlevel.coocall.actmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.DialActivity;
import hk.garlevel.coocall.MoreActivity;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.SmsStore;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.NetworkDisconnectActivity;
import hk.garlevel.coocall.actother.VersionDialogActivity;
import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The screens the More tab opens, driven from its entries, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreScreensTest {

    static String login(String tel) {
        String unumber = TestApp.server.addAccount(tel, "123456");
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, tel, "123456", "2026-01-01");
        return unumber;
    }

    /** Clicks the More tab's entry and returns the screen it opens. */
    static Activity open(int entry) {
        Activity more = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        more.findViewById(entry).performClick();
        return AppRunner.next();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void clickDialogButton(int slot) {
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons)).getChildAt(slot).performClick();
    }

    @Test
    public void userInfoShowsTheStoredAccountAndRefreshesIt() throws Exception {
        String unumber = login("13800001011");
        UCallApplication.getEngine().getAccountStore().saveAccount(100, 0, 1, 10, 0, 0);
        TestApp.server.setAccount(unumber, 1234, 500, 30, 2, 1);
        NetworkInfo network = setNetwork(null);
        Activity a = open(R.id.userinfo_balance);
        assertEquals(NetworkDisconnectActivity.class, AppRunner.next().getClass());
        assertEquals("手机：13800001011", text(a, R.id.tv_userinfo_telnum));
        assertEquals("U 号：" + unumber, text(a, R.id.tv_userinfo__unum));
        assertEquals("1.0元 10分 无", text(a, R.id.tv_cbmoney) + " " + text(a, R.id.tv_jifen) + " " + text(a, R.id.tv_updatetime));
        assertFalse(a.findViewById(R.id.linNotAcitive).isShown());
        setNetwork(network);
        a.findViewById(R.id.btn_loadacc).performClick();
        AppRunner.waitFor(() -> text(a, R.id.tv_cbmoney).equals("12.34元"), 20000);
        assertEquals("5.0元", text(a, R.id.tv_notactivemoney));
        assertTrue(a.findViewById(R.id.linNotAcitive).isShown());
        assertEquals("30分 2级 1级 2026-01-01", text(a, R.id.tv_jifen) + " " + text(a, R.id.tv_normallevel)
                + " " + text(a, R.id.tv_viplevel) + " " + text(a, R.id.tv_firstregdate));
        AppRunner.save(a, "userinfo");
        TestApp.restartEngine();
        assertEquals(500, UCallApplication.getEngine().getAccountStore().getNotActiveMoney());
        assertEquals(1, UCallApplication.getEngine().getAccountStore().getVip());
    }

    @Test
    public void modifyPasswordChecksItsFieldsThenChangesTheSignKey() {
        login("13800001012");
        Activity a = open(R.id.userinfo_modifypwd);
        String[][] cases = { { "", "", "", a.getString(R.string.oldpwdnotnull) },
                { "123456", " ", "", a.getString(R.string.newpwdnotnull) },
                { "123456", "654321", "654320", a.getString(R.string.twoPwdNotSame) },
                { "123456", "123456", "123456", "新密码与旧密码不能相同" },
                { "111111", "654321", "654321", "原密码错误" } };
        for (String[] c : cases) {
            type(a, R.id.etOldPwd, c[0]);
            type(a, R.id.etNewPwd, c[1]);
            type(a, R.id.etSurePwd, c[2]);
            a.findViewById(R.id.btnModifyPwd).performClick();
            AppRunner.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()), 20000);
        }
        assertFalse(a.isFinishing());
        AppRunner.save(a, "modifypwd");
        type(a, R.id.etOldPwd, "123456");
        a.findViewById(R.id.btnModifyPwd).performClick();
        AppRunner.waitFor(a::isFinishing, 20000);
        assertEquals("654321", TestApp.server.password("13800001012"));
        assertEquals("654321", UCallApplication.getEngine().getAppInfo().getSignKey());
    }

    @Test
    public void answerNumberIsVerifiedBySmsAndKept() {
        SmsStore sms = SmsStore.install();
        login("13800001013");
        Activity set = open(R.id.functionset_call);
        set.findViewById(R.id.btnAnswerTelnum).performClick();
        Activity a = AppRunner.next();
        type(a, R.id.etTelnum, "139000");
        a.findViewById(R.id.btnCaptcha).performClick();
        assertEquals(a.getString(R.string.telnumError), ShadowToast.getTextOfLatestToast());
        type(a, R.id.etTelnum, "13900001013");
        a.findViewById(R.id.btnCaptcha).performClick();
        clickDialogButton(0);
        AppRunner.waitFor(() -> TestApp.server.captcha("13900001013", "anstel") != null && ShadowToast.shownToastCount() > 1, 20000);
        sms.receive("【酷拨】您的验证码是：" + TestApp.server.captcha("13900001013", "anstel") + "，5分钟内有效");
        AppRunner.idle(100);
        assertEquals(TestApp.server.captcha("13900001013", "anstel"), text(a, R.id.etCaptcha));
        AppRunner.save(a, "answertelnum");
        a.findViewById(R.id.btnSetTelnum).performClick();
        AppRunner.waitFor(a::isFinishing, 20000);
        CallSettings settings = UCallApplication.getEngine().getSettings();
        assertEquals("13900001013", settings.getCurAnswerTelnum());
        AutoCompleteTextView field = (AutoCompleteTextView) AppRunner.start(a.getIntent()).findViewById(R.id.etTelnum);
        assertTrue(((ArrayAdapter<String>) field.getAdapter()).getPosition("13900001013") >= 0);
        assertEquals("当前：13900001013", text(AppRunner.start(set.getIntent()), R.id.tvCurAnswerTel));
    }

    @Test
    public void settingBoxesWriteTheOneCallSettingsThatTheDialPadReads() {
        login("13800001014");
        CallSettings settings = UCallApplication.getEngine().getSettings();
        Activity call = open(R.id.functionset_call);
        for (int id : new int[] { R.id.cbveryfree, R.id.cbAutoAnsSwitch, R.id.cbCallMusic })
            call.findViewById(id).performClick();
        AppRunner.save(call, "callset");
        Activity system = open(R.id.functionset_system);
        for (int id : new int[] { R.id.cbKeyVoice, R.id.cbKeyVibrator, R.id.cbNotify })
            system.findViewById(id).performClick();
        AppRunner.save(system, "systemset");
        assertEquals("true true false false false true", settings.getOpenVeryFree() + " " + settings.getAutoAnswer() + " "
                + settings.getPlayDialingSound() + " " + settings.getCallKeyVoice() + " " + settings.getCallKeyShake() + " " + settings.getDialIcon());
        Activity dial = AppRunner.start(new Intent(call, DialActivity.class));
        assertEquals("劲省模式", text(dial, R.id.txt_model));
        dial.findViewById(R.id.ibtn_key_1).performClick();
        assertFalse(shadowOf((Vibrator) dial.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void noticeListShowsTheStoredTipsAndOpeningOneMarksItRead() {
        login("13800001015");
        TestApp.server.addTip("t1015", "1", "add", "十月优惠 1015", "充值送话费\n<b>详情</b>见官网");
        UCallApplication.getEngine().prefetchData();
        int unread = TipsDao.countUnread();
        TipListActivity list = (TipListActivity) open(R.id.more_SysNotice);
        AppRunner.waitFor(() -> list.adapter.getCount() > 0, 20000);
        int row = 0;
        while (!"十月优惠 1015".equals(((TipInfo) list.tips.get(row)).title))
            row++;
        AppRunner.save(list, "tiplist");
        ListView rows = (ListView) list.findViewById(R.id.list);
        View item = list.adapter.getView(row, null, rows);
        assertEquals("充值送话费\n详情见官网", ((TextView) item.findViewById(R.id.tvTipContent)).getText().toString());
        shadowOf(rows).performItemClick(row);
        Activity detail = AppRunner.next();
        assertEquals("十月优惠 1015", text(detail, R.id.tvTipTitle));
        assertEquals("充值送话费\n详情见官网", text(detail, R.id.tipDetailContent));
        AppRunner.save(detail, "tipdetail");
        assertEquals(unread - 1, TipsDao.countUnread());
    }

    /** The colour the row's text has at the start of part. */
    static int colorAt(Activity a, int row, String part) {
        ListView list = (ListView) a.findViewById(R.id.list);
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_content)).getText();
        int at = text.toString().indexOf(part);
        ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void infoPagesShowTheirTextsWithHeadingsHighlighted() {
        Activity benefit = open(R.id.instruction_zhifei);
        int high = benefit.getColor(R.color.textHighLight), hint = benefit.getColor(R.color.commHintTextColor);
        assertEquals(4, ((ListView) benefit.findViewById(R.id.list)).getCount());
        assertEquals(high, colorAt(benefit, 0, "回拨通话："));
        assertEquals(hint, colorAt(benefit, 0, "拨打国内"));
        assertEquals(high, colorAt(benefit, 3, "更多资费请咨询客服"));
        AppRunner.save(benefit, "benefit");
        Activity recharge = open(R.id.instruction_charge);
        assertEquals(recharge.getColor(R.color.commTextColor), colorAt(recharge, 0, "酷拨"));
        assertEquals(high, colorAt(recharge, 1, "联通充值卡支持的面额有："));
        assertEquals(high, colorAt(recharge, 3, "优卡充值卡"));
        assertEquals(hint, colorAt(recharge, 5, "请选择"));
        AppRunner.save(recharge, "aboutrecharge");
        Activity skill = open(R.id.instruction_skill);
        assertEquals(high, colorAt(skill, 1, "接听号码："));
        assertEquals(hint, colorAt(skill, 1, "在“通话设置”"));
        AppRunner.save(skill, "skill");
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        open(R.id.instruction_account).getWindow().getDecorView().findViewsWithText(found, "U号是您的酷拨账号", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void versionCheckOffersTheNewVersionOrSaysThereIsNone() {
        Activity about = open(R.id.more_versionupdate);
        AppRunner.save(about, "about");
        String apk = "http://127.0.0.1:" + TestApp.server.port() + "/coocall-1017.apk";
        try {
            about.findViewById(R.id.btn_update).performClick();
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing(), 20000);
            assertEquals(about.getString(R.string.nonewversion), text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
            clickDialogButton(1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            TestApp.server.setVersion(1, "修复若干问题", apk);
            about.findViewById(R.id.btn_update).performClick();
            AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        } finally {
            TestApp.server.setVersion(0, "", "");
        }
        Activity offer = AppRunner.next();
        assertEquals(VersionDialogActivity.class, offer.getClass());
        assertEquals(apk, offer.getIntent().getStringExtra("verurl"));
        assertEquals("修复若干问题", text(offer, R.id.tvVerDesc));
        AppRunner.save(offer, "version-offer");
    }

    @Test
    public void webViewerLoadsThePageAndItsToolbarWorks() {
        login("13800001018");
        UWebActivity web = (UWebActivity) open(R.id.userinfo_chargeist);
        ShadowWebView page = shadowOf(web.webView);
        assertTrue(page.getLastLoadedUrl().endsWith("/chargelist?unumber=" + UCallApplication.getEngine().getAppInfo().getUnumber()
                + "&sign=" + Tools.signEncode(UCallApplication.getEngine().getAppInfo().getUnumber(), "123456")));
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://127.0.0.1/chargelist?page=2");
        assertEquals("http://127.0.0.1/chargelist?page=2", page.getLastLoadedUrl());
        page.pushEntryToHistory("page 1"); // the shadow keeps no history of its own
        page.pushEntryToHistory("page 2");
        page.getWebChromeClient().onProgressChanged(web.webView, 40);
        assertEquals(web.getString(R.string.uweb_loading) + "40%", web.titleView.getText().toString());
        web.findViewById(R.id.ibBack).performClick();
        assertEquals(1, page.getGoBackInvocations());
        web.findViewById(R.id.ibForward).performClick();
        assertEquals(1, page.getGoForwardInvocations());
        web.findViewById(R.id.ibRefurbish).performClick();
        assertEquals(1, page.getReloadInvocations());
        assertTrue(web.refreshLayout.isShown());
        page.getWebChromeClient().onProgressChanged(web.webView, 100);
        assertFalse(web.refreshLayout.isShown());
        assertTrue(web.findViewById(R.id.ibRefurbish).isShown());
        AppRunner.save(web, "web");
        web.findViewById(R.id.ibReturn).performClick();
        assertTrue(web.isFinishing());
    }

    /** Sets the active network (null: offline) and returns the one before. */
    static NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }
}
