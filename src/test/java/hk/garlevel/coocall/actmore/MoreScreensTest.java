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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.MoreActivity;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.SmsStore;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.NetworkDisconnectActivity;
import hk.garlevel.coocall.actother.VersionDialogActivity;
import hk.garlevel.ucall.data.CallSettings;
import hk.garlevel.ucall.data.TipsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** Sets the active network (null: offline) and returns the one before. */
    static NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }
}
