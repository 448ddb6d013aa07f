/*
 * Opens the main screen for a fresh account, switches to the recharge tab and saves its picture.
 * It then clicks the five recharge rows in turn and checks each started screen and its card type.
 * Last, it idles the looper to watch the banner flip on a timer and taps it to open the notice
 * list.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ViewAnimator;

import hk.garlevel.coocall.actmore.TipListActivity;
import hk.garlevel.coocall.actrecharge.RechargeChildActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The recharge tab: its five rows, its banner and the banner's tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTabTest {

    @Test
    public void rowsOpenTheirRechargeAndBannerFlipsAndOpensNotices() {
        MainActivity main = MainTabsTest.openMain("13800000901");
        main.findViewById(R.id.btn_recharge).performClick();
        RechargeActivity tab = (RechargeActivity) MainTabsTest.currentTab(main);
        AppRunner.save(tab, "recharge_tab");
        int[] rows = { R.id.linear_mobile, R.id.linear_unicom, R.id.linear_telecom, R.id.linear_ucall, R.id.linear_alipay };
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each row's intent is read
            // before the next row is clicked.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(RechargeChildActvity.class.getName(), intent.getComponent().getClassName());
            // Card types follow row order starting at 1: linear_mobile (i = 0) must send 1 and
            // linear_alipay (i = 4) must send 5, and a missing extra reads as 0.
            assertEquals(i + 1, intent.getIntExtra("cardtype", 0));
        }
        ViewAnimator banner = (ViewAnimator) tab.findViewById(R.id.gameFlipper);
        // The banner starts on child 1, and each 5000 ms of idle time moves it one step, so the
        // assertions expect 1, then 0, then 1 again.
        assertEquals(1, banner.getDisplayedChild());
        AppRunner.idle(5000);
        assertEquals(0, banner.getDisplayedChild());
        AppRunner.idle(5000);
        assertEquals(1, banner.getDisplayedChild());
        banner.performClick();
        assertEquals(TipListActivity.class, AppRunner.next().getClass());
    }
}
