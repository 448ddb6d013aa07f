/*
 * Walks RechargeChildActvity through its page states under Robolectric with native graphics: 0 for
 * the form, 1 for the confirmation, 2 while the request runs and 3 for the result. open seeds and
 * saves an account, pick chooses an amount from the dialog list, submit fills the card fields and
 * clicks recharge, and confirm clicks sure and waits for the result. Card types 1 to 4 use card
 * fields, type 5 is Alipay without them, and AlipayPayer.setPaid decides whether an Alipay payment
 * succeeds. The last test holds AsyncTask work in a list so the network can be cut before the
 * request runs.
 */
package hk.garlevel.coocall.actrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actmore.UserInfoActivity;
import hk.garlevel.ucall.alipay.AlipayPayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge by phone card, by the app's own card and by Alipay, from the amount pick to the result
 * page, against the stand-in server and the Alipay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeJobsTest {

    /**
     * Adds an account with password 123456 on the server, saves it as the logged-in account, and
     * starts the recharge screen with the cardtype extra choosing the method.
     */
    public static RechargeChildActvity open(String tel, int cardType) {
        String unumber = TestApp.server.addAccount(tel, "123456");
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, tel, "123456", "2026-01-01");
        return (RechargeChildActvity) AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
                RechargeChildActvity.class).putExtra("cardtype", cardType));
    }

    /**
     * Opens the amount dialog and clicks the list item at position; what each position is worth
     * depends on the card type.
     */
    public static void pick(RechargeChildActvity a, int position) {
        a.findViewById(R.id.btnRechargeMoney).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvContent)).performItemClick(position);
    }

    public static void submit(RechargeChildActvity a, String num, String pwd) {
        ((EditText) a.findViewById(R.id.etCardNum)).setText(num);
        ((EditText) a.findViewById(R.id.etCardPwd)).setText(pwd);
        a.findViewById(R.id.btnRecharge).performClick();
    }

    /**
     * Clicking sure moves straight to page state 2; the request's result must then bring state 3
     * within 20 seconds.
     */
    public static void confirm(RechargeChildActvity a) {
        a.findViewById(R.id.btnSure).performClick();
        assertEquals(2, a.pageState);
        AppRunner.waitFor(() -> a.pageState == 3, 20000);
    }

    static String text(RechargeChildActvity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(RechargeChildActvity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void phoneCardUnpaidShowsServerDesc() {
        RechargeChildActvity a = open("13800000911", 1);
        assertEquals("移动充值卡", text(a, R.id.tvTitle));
        pick(a, 3);
        assertEquals("50元", text(a, R.id.btnRechargeMoney));
        submit(a, "12345678901234567", "123456789012345678");
        AppRunner.save(a, "recharge_sure");
        assertEquals(1, a.pageState);
        assertEquals("13800000911", text(a, R.id.phoneNum));
        assertEquals("移动充值卡", text(a, R.id.cardType));
        assertEquals("50元", text(a, R.id.money));
        // Card number and password are shown in groups of four digits on the confirmation page.
        assertEquals("1234 5678 9012 3456 7", text(a, R.id.cardNum));
        assertEquals("1234 5678 9012 3456 78", text(a, R.id.cardPass));
        // Clicked by hand instead of through confirm, so the page can be saved one second into the
        // request.
        a.findViewById(R.id.btnSure).performClick();
        AppRunner.idle(1000);
        AppRunner.save(a, "recharge_progress");
        AppRunner.waitFor(() -> a.pageState == 3, 20000);
        AppRunner.save(a, "recharge_unpaid");
        assertTrue(shown(a, R.id.linfail));
        assertEquals("充值卡无效或余额不足", text(a, R.id.tvRechargeFail));
        assertTrue(!shown(a, R.id.linsuc) && !shown(a, R.id.query_charge_record) && !shown(a, R.id.gotoUserinfo));
    }

    @Test
    public void cardChecksAndPaidResults() {
        RechargeChildActvity a = open("13800000912", 2);
        // A 14-digit number with a 15-digit password is refused with a toast. The next pair passes
        // that check and fails only for the missing amount, leaving page state 0.
        submit(a, "12345678901234", "123456789012345");
        assertEquals("请输入正确的卡号和密码", ShadowToast.getTextOfLatestToast());
        submit(a, "123456789012345", "1234567890123456789");
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.pageState);
        pick(a, 0);
        submit(a, "123456789012345", "1234567890123456789");
        // The server accepts this card pair, so the result page shows success with the
        // pending-confirmation text.
        TestApp.server.acceptCard("123456789012345", "1234567890123456789");
        confirm(a);
        assertTrue(shown(a, R.id.linsuc) && shown(a, R.id.linwarmtip) && shown(a, R.id.query_charge_record));
        assertEquals("充值数据已提交，系统正在为您确认充值信息，请稍后查看账户余额。", text(a, R.id.tvrechargeddesc));
        // The record button starts the charge list for this account and finishes the screen.
        a.findViewById(R.id.query_charge_record).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(list.getDataString().contains("/chargelist?unumber=") && a.isFinishing());

        // Type 4 hides linear_pro and takes an empty card number; a 7-digit password is refused
        // and an 8-digit one passes.
        RechargeChildActvity u = open("13800000913", 4);
        assertEquals(View.GONE, u.findViewById(R.id.linear_pro).getVisibility());
        pick(u, 1);
        submit(u, "", "1234567");
        assertEquals("请输入正确的卡号和密码", ShadowToast.getTextOfLatestToast());
        submit(u, "", "12345678");
        TestApp.server.acceptCard("", "12345678");
        confirm(u);
        AppRunner.save(u, "recharge_ucall_paid");
        assertEquals("本次充值成功", text(u, R.id.tvrechargeddesc));
        assertTrue(!shown(u, R.id.query_charge_record) && shown(u, R.id.gotoUserinfo));
        // gotoUserinfo starts UserInfoActivity with refresh true and finishes the screen.
        u.findViewById(R.id.gotoUserinfo).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("refresh", false) && u.isFinishing());
    }

    @Test
    public void alipayUnpaidThenPaid() {
        RechargeChildActvity a = open("13800000914", 5);
        // Alipay hides the card fields on the form, and on the confirmation page as well.
        assertTrue(!shown(a, R.id.etCardNum) && !shown(a, R.id.etCardPwd) && !shown(a, R.id.linear_pro));
        pick(a, 2);
        a.findViewById(R.id.btnRecharge).performClick();
        assertTrue(!shown(a, R.id.rechargenum) && !shown(a, R.id.rechargepwd));
        confirm(a);
        // The pending pay info carries the picked amount as total_fee.
        assertTrue(a.pendingPayInfo.contains("total_fee=\"50.00\""));
        AppRunner.save(a, "recharge_alipay_unpaid");
        assertEquals("充值未完成", text(a, R.id.tvRechargeFail));

        // setPaid is set on the class, so the finally resets it to keep later tests unpaid.
        AlipayPayer.setPaid(true);
        try {
            RechargeChildActvity b = open("13800000915", 5);
            pick(b, 0);
            b.findViewById(R.id.btnRecharge).performClick();
            confirm(b);
            assertTrue(shown(b, R.id.linsuc) && shown(b, R.id.query_charge_record));
            assertEquals("充值数据已提交，系统正在为您确认充值信息，请稍后查看账户余额。", text(b, R.id.tvrechargeddesc));
        } finally {
            AlipayPayer.setPaid(false);
        }
    }

    @Test
    public void backFollowsPageStateAndFailedRequestLeavesProgress() {
        RechargeChildActvity a = open("13800000916", 3);
        pick(a, 1);
        submit(a, "1234567890123456789", "123456789012345678");
        // Back from the confirmation page returns to the form with the amount and both card fields
        // kept.
        a.onBackPressed();
        assertEquals(0, a.pageState);
        assertEquals("100元", text(a, R.id.btnRechargeMoney));
        assertEquals("1234567890123456789", text(a, R.id.etCardNum));
        assertEquals("123456789012345678", text(a, R.id.etCardPwd));
        // Resubmitting puts a back on the confirmation page, ready for the held request below.
        a.findViewById(R.id.btnRecharge).performClick();

        RechargeChildActvity p = open("13800000918", 5);
        pick(p, 0);
        p.findViewById(R.id.btnRecharge).performClick();
        p.findViewById(R.id.btnSure).performClick();
        AppRunner.waitFor(() -> p.paying, 20000);
        // Back while paying returns to the form with the amount kept. Back is then pressed again
        // right after sure, and a third submit still reaches the result page.
        p.onBackPressed();
        assertEquals(0, p.pageState);
        assertEquals("10元", text(p, R.id.btnRechargeMoney));
        p.findViewById(R.id.btnRecharge).performClick();
        p.findViewById(R.id.btnSure).performClick();
        p.onBackPressed();
        p.findViewById(R.id.btnRecharge).performClick();
        confirm(p);
        // Once the result page shows, progressIndex must stay put through 2 seconds of idle time.
        int shownIndex = p.progressIndex;
        AppRunner.idle(2000);
        assertEquals(shownIndex, p.progressIndex);

        List<Runnable> held = new ArrayList<>();
        // Replacing the AsyncTask executor with a list holds the request started by sure until it
        // is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        a.findViewById(R.id.btnSure).performClick();
        // While the request is held, back leaves page state 2 unchanged.
        a.onBackPressed();
        assertEquals(2, a.pageState);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the held task ends on the connection error result, and back from
        // state 3 finishes the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        held.get(0).run();
        AppRunner.waitFor(() -> a.pageState == 3, 5000);
        assertEquals("连接服务器失败，请重试", text(a, R.id.tvRechargeFail));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        RechargeChildActvity f = open("13800000917", 1);
        // Back from an untouched form finishes the screen.
        f.onBackPressed();
        assertTrue(f.isFinishing());
    }
}
