package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.coocall.actmore.UWebActivity;
import hk.garlevel.coocall.actother.NetworkDisconnectActivity;
import hk.garlevel.coocall.actpre.PrecursorActivity;
import hk.garlevel.ucall.helper.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab's own jobs: its panels, record pages, feedback, logout and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTabTest {
    MainActivity main;

    MoreActivity openMore(String tel) {
        main = MainTabsTest.openMain(tel);
        main.findViewById(R.id.btn_more).performClick();
        MoreActivity more = (MoreActivity) MainTabsTest.currentTab(main);
        shadowOf(more).setParent(main);
        return more;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void clickDialogButton(Dialog dialog, int slot) {
        ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).getChildAt(slot).performClick();
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void saveDialog(Dialog d, String name) {
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(480, Math.max(1, root.getMeasuredHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); } catch (Exception e) { throw new AssertionError(e); }
    }

    @Test
    public void panelsOpenAndCloseOneAnother() {
        MoreActivity more = openMore("13800001001");
        int[] heads = { R.id.more_userinfo, R.id.more_functionset, R.id.more_instruction };
        View[] panels = { more.userInfoLayout, more.settingLayout, more.instructionLayout };
        for (int i = 0; i < 3; i++) {
            more.findViewById(heads[i]).performClick();
            for (int j = 0; j < 3; j++)
                assertEquals(i == j ? View.VISIBLE : View.GONE, panels[j].getVisibility());
            AppRunner.save(more, "more-panel-" + i);
        }
        more.findViewById(R.id.more_instruction).performClick();
        assertEquals(View.GONE, more.instructionLayout.getVisibility());
    }

    @Test
    public void recordPagesOpenTheWebViewerWhenLoggedInAndOnline() {
        MoreActivity more = openMore("13800001002");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String unumber = UCallApplication.getEngine().getAppInfo().getUnumber();
        String query = "?unumber=" + unumber + "&sign=" + Tools.signEncode(unumber, "123456");
        more.findViewById(R.id.userinfo_calllist).performClick();
        Intent call = nextStarted();
        assertEquals(UWebActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + TestApp.server.port() + "/calllist" + query, call.getDataString());
        more.findViewById(R.id.userinfo_chargeist).performClick();
        assertEquals("http://127.0.0.1:" + TestApp.server.port() + "/chargelist" + query, nextStarted().getDataString());
        UCallApplication.getEngine().getAppInfo().setLogout(true);
        more.findViewById(R.id.userinfo_chargeist).performClick();
        Intent login = nextStarted();
        assertEquals(PrecursorActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("whichView", 0));
        offline();
        more.findViewById(R.id.userinfo_calllist).performClick();
        assertEquals(NetworkDisconnectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTextAndTypeAndReachesTheServer() {
        MoreActivity more = openMore("13800001003");
        more.findViewById(R.id.more_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickDialogButton(dialog, 0);
        assertEquals(more.getString(R.string.feedbacknull), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("拨号后没有回拨 1003");
        clickDialogButton(dialog, 0);
        assertEquals("请选择意见类别", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.rb_feedback_error).performClick();
        assertEquals(more.getString(R.string.feedbackTip2), ((TextView) dialog.findViewById(R.id.tv_feedbackTip)).getText().toString());
        saveDialog(dialog, "more-feedback");
        clickDialogButton(dialog, 0);
        AppRunner.waitFor(() -> !dialog.isShowing(), 20000);
        assertTrue(TestApp.server.feedback().contains(more.getString(R.string.feedback_error) + ":拨号后没有回拨 1003"));
    }

    @Test
    public void logoutClosesTheMainScreenAndTheNextStartLandsOnLogin() {
        MoreActivity more = openMore("13800001004");
        more.findViewById(R.id.userinfo_logout).performClick();
        clickDialogButton(ShadowDialog.getLatestDialog(), 2);
        assertFalse(UCallApplication.getEngine().getAppInfo().isLogout());
        more.findViewById(R.id.userinfo_logout).performClick();
        saveDialog(ShadowDialog.getLatestDialog(), "more-logout");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        clickDialogButton(ShadowDialog.getLatestDialog(), 0);
        AppRunner.idle(100);
        assertTrue(main.isFinishing());
        assertTrue(UCallApplication.getEngine().getAppInfo().isLogout());
        Intent login = nextStarted();
        assertEquals(PrecursorActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("whichView", 0));
        AppRunner.launch();
        AppRunner.idle(3000);
        assertEquals(PrecursorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitDialogCancelsHidesOrEndsTheApp() {
        MoreActivity more = openMore("13800001005");
        more.findViewById(R.id.more_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        saveDialog(dialog, "more-exit");
        clickDialogButton(dialog, 2);
        assertFalse(dialog.isShowing());
        more.findViewById(R.id.more_exit).performClick();
        clickDialogButton(dialog, 1);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(dialog.isShowing());
        // Exit ends the process with System.exit, which here is refused so the test run lives on.
        Intent phoneState = new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(phoneState).isEmpty());
        more.findViewById(R.id.more_exit).performClick();
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission p) {
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            clickDialogButton(dialog, 0);
            throw new AssertionError("exit did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(phoneState).isEmpty());
    }
}
