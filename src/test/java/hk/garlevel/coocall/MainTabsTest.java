/*
 * Robolectric tests of the main screen's tab switching. openMain registers an account on the test
 * server, saves the login and starts MainActivity; currentTab starts whichever activity the
 * current tab's intent names. The test clicks each tab button in turn, checks the tab index, the
 * checked button and a view that only that tab's screen has, and then switches tabs by broadcast.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After login the main screen opens on the dial tab, and each tab button shows its tab's screen.
 * Robolectric's TabHost keeps the tab's intent without starting it, so the test starts it, as the
 * host would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** The main screen of a logged-in account. */
    public static MainActivity openMain(String tel) {
        // The account must exist on the server and be saved locally before the main screen starts,
        // or it would not open logged in.
        String unumber = TestApp.server.addAccount(tel, "123456");
        UCallApplication.getEngine().getAppInfo().saveAccount(unumber, tel, "123456", "2026-01-01");
        return (MainActivity) AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The screen of the current tab, started from the tab's intent. */
    public static Activity currentTab(MainActivity main) {
        // Reads the current tab's spec through the TabHost shadow and starts the intent it holds.
        return AppRunner.start(shadowOf(shadowOf(main.tabHost).getSpecByTag(main.tabHost.getCurrentTabTag())).getContentAsIntent());
    }

    @Test
    public void eachTabButtonShowsItsTab() {
        MainActivity main = openMain("13800000201");
        assertTrue(((RadioButton) main.findViewById(R.id.btn_dial)).isChecked());
        // The buttons run from tab 4 down to tab 0, so button i belongs to tab 4 - i.
        int[] buttons = { R.id.btn_more, R.id.btn_recharge, R.id.btn_contact, R.id.btn_log, R.id.btn_dial };
        Class<?>[] screens = { MoreActivity.class, RechargeActivity.class, ContactActivity.class, CallLogActivity.class, DialActivity.class };
        // One view per screen that the checked screen must contain.
        int[] views = { R.id.more_userinfo, R.id.linear_mobile, R.id.edit_search, R.id.btn_missed, R.id.edit_telnum };
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(4 - i, main.tabHost.getCurrentTab());
            assertTrue(((RadioButton) main.findViewById(buttons[i])).isChecked());
            Activity tab = currentTab(main);
            assertEquals(screens[i], tab.getClass());
            assertNotNull(tab.findViewById(views[i]));
        }
        // A pageselected broadcast with item 3 switches to tab 3 without a button click.
        main.sendBroadcast(new Intent("hk.garlevel.ucall.pageselected").putExtra("item", 3));
        AppRunner.idle(100);
        assertEquals(3, main.tabHost.getCurrentTab());
        assertEquals(RechargeActivity.class, currentTab(main).getClass());
    }
}
