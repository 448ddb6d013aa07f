/*
 * Robolectric tests of the call log tab. They install a call_log table at the system call log URI
 * through TableStore, open the tab for a new account number, and check the order of the listed
 * rows, the type filters, the row actions, deletion and the reload after a call ends. shown saves
 * a picture first, and that also measures and lays out the window, so the list gets child rows
 * that the other helpers can read.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.garlevel.ucall.data.CallLogDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The call log tab over the phone's call log (several calls of each type) and the app's own
 * calllog table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallLogTabTest {
    /**
     * Epoch time in milliseconds of the first phone call; call i is i minutes later.
     */
    static final long T = 1767225600000L; // 2026-01-01
    static final String COLUMNS = "number text, name text, date integer, type integer, duration integer";

    static TableStore phoneLog() {
        TableStore log = TableStore.install("call_log", Calls.CONTENT_URI, COLUMNS);
        // Each entry holds a number, a name, a type and a duration in seconds. Types are the
        // CallLog.Calls codes: 1 incoming, 2 outgoing, 3 missed. Empty names check the fallback to
        // the number.
        Object[][] calls = { { "13900000711", "张三", 1, 65 }, { "13900000712", "", 2, 30 },
                { "13900000713", "李四", 3, 0 }, { "13900000711", "张三", 2, 10 }, { "13900000714", "王五", 1, 20 },
                { "13900000715", "", 3, 0 } };
        // Later calls get later times, so call 5 is the newest phone call.
        for (int i = 0; i < calls.length; i++)
            log.add("number", calls[i][0], "name", calls[i][1], "type", calls[i][2], "duration", calls[i][3],
                    "date", T + i * 60000L);
        return log;
    }

    static MainActivity main;

    /** The call log tab of a logged-in account, once its list is loaded. */
    static CallLogActivity openTab(String tel) {
        // Kept so a test can send broadcasts through the main activity.
        main = MainTabsTest.openMain(tel);
        main.findViewById(R.id.btn_log).performClick();
        CallLogActivity tab = (CallLogActivity) MainTabsTest.currentTab(main);
        // The list loads off the main thread, and callLogs stays null until it is done; the wait
        // allows 10 s.
        AppRunner.waitFor(() -> tab.callLogs != null, 10000);
        return tab;
    }

    /** The numbers the list shows, top down, once laid out as on the screen. */
    static String shown(CallLogActivity tab, String picture) {
        AppRunner.save(tab, picture);
        StringBuilder s = new StringBuilder();
        // Only child views are read, meaning the rows created by the layout done in save.
        for (int i = 0; i < tab.listView.getChildCount(); i++)
            s.append(((TextView) tab.listView.getChildAt(i).findViewById(R.id.txt_connum)).getText()).append(' ');
        return s.toString().trim();
    }

    static void click(CallLogActivity tab, int id) {
        tab.findViewById(id).performClick();
    }

    static String text(CallLogActivity tab, int row, int id) {
        return ((TextView) tab.listView.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void delete(CallLogActivity tab, int row) {
        tab.listView.getChildAt(row).findViewById(R.id.linear_delete).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buttons)).getChildAt(0).performClick();
    }

    @Test
    public void listShowsPhoneAndAppCallsNewestFirst() {
        // An account with no calls in either store lists no rows and shows the empty text.
        CallLogActivity empty = openTab("13800000701");
        assertEquals("", shown(empty, "calllog_empty"));
        assertEquals(empty.getString(R.string.call_log_empty), empty.emptyView.getText().toString());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        phoneLog();
        UCallApplication.getEngine().getCallLogManager().createRecord("13900000716", "赵六");
        CallLogActivity tab = openTab("13800000702");
        // The expected order is the app's record first, then the phone calls from newest to
        // oldest, e.g. call 5 (715) before call 0 (711); number 711 appears on two rows.
        assertEquals("13900000716 13900000715 13900000714 13900000711 13900000713 13900000712 13900000711",
                shown(tab, "calllog_list"));
        // Row 5 is call 1, which has an empty name, so its number stands in the name field; row 6
        // is call 0.
        assertEquals("赵六 13900000712 张三", text(tab, 0, R.id.txt_name) + " " + text(tab, 5, R.id.txt_name) + " "
                + text(tab, 6, R.id.txt_name));
        // Row 6 is the oldest call, 65 seconds long, so its time text ends with 1 minute 05
        // seconds.
        assertTrue(text(tab, 6, R.id.txt_time).matches("2026-01-01 .* 1分05秒"));
        // Row 0, the app's record, shows the outgoing icon; row 1 is missed call 5 and row 2 is
        // incoming call 4.
        int[] icons = { R.drawable.call_log_img_out, R.drawable.call_log_img_missed, R.drawable.call_log_img_in };
        for (int i = 0; i < 3; i++)
            assertEquals(icons[i], shadowOf(((ImageView) tab.listView.getChildAt(i).findViewById(R.id.img_icon))
                    .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterShowsOnlyThatTypeOfCall() {
        phoneLog();
        CallLogActivity tab = openTab("13800000703");
        // Outgoing shows calls 3 and 1, incoming shows calls 4 and 0, and missed shows calls 5 and
        // 2, each newest first.
        click(tab, R.id.btn_outgoing);
        assertEquals("13900000711 13900000712", shown(tab, "calllog_outgoing"));
        click(tab, R.id.btn_incoming);
        assertEquals("13900000714 13900000711", shown(tab, "calllog_incoming"));
        click(tab, R.id.btn_missed);
        assertEquals("13900000715 13900000713", shown(tab, "calllog_missed"));
        click(tab, R.id.btn_all);
        // All lists the six phone calls only; this account has no app record.
        assertEquals(6, tab.listView.getCount());
    }

    @Test
    public void rowActionsCallSmsAndDeleteUnderTheChosenFilter() {
        TableStore log = phoneLog();
        CallLogActivity tab = openTab("13800000704");
        click(tab, R.id.btn_missed);
        // Under the missed filter, row 1 is call 2 (713). Tapping its body opens its action bar
        // while row 0's stays closed.
        tab.listView.getChildAt(1).findViewById(R.id.relative).performClick();
        shown(tab, "calllog_row_open");
        View row = tab.listView.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_action).getVisibility());
        assertEquals(View.GONE, tab.listView.getChildAt(0).findViewById(R.id.linear_action).getVisibility());

        row.findViewById(R.id.linear_call).performClick();
        // The call action starts DialingActivity with the number in the mobileNum extra, and the
        // SMS action sends a SENDTO intent with an smsto: URI.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("hk.garlevel.coocall.actother.DialingActivity", call.getComponent().getClassName());
        assertEquals("13900000713", call.getStringExtra("mobileNum"));
        row.findViewById(R.id.linear_sms).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000713", sms.getDataString());

        delete(tab, 1);
        // The confirm text names the contact and the number. The latest dialog is still that
        // confirm dialog, and it must have been dismissed by its button.
        assertEquals("李四(13900000713)确定删除吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        // The delete reaches the phone's log: five of the six calls remain, and the missed filter
        // now shows only call 5.
        assertEquals("13900000715", shown(tab, "calllog_deleted"));
        assertEquals(5, log.query(Calls.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aFinishedCallReloadsTheListAndItsRecordCanBeDeleted() {
        phoneLog();
        CallLogActivity tab = openTab("13800000705");
        click(tab, R.id.btn_missed);
        // A record made while the tab is open appears only after the update broadcast, which also
        // resets the filter to all: six phone calls plus the record give seven rows.
        UCallApplication.getEngine().getCallLogManager().createRecord("13900000717", "钱七");
        main.sendBroadcast(new Intent("hk.garlevel.ucall.updatecalllog"));
        // Gives the main looper time to deliver the broadcast to the tab's receiver.
        AppRunner.idle(100);
        assertTrue(((RadioButton) tab.findViewById(R.id.btn_all)).isChecked());
        assertEquals(7, tab.listView.getCount());
        assertEquals("钱七", text(tab, 0, R.id.txt_name));
        delete(tab, 0);
        assertEquals(6, tab.listView.getCount());
        // loadCallLogs(-1) also returns six entries once the record is deleted, matching the list.
        assertEquals(6, CallLogDatabase.loadCallLogs(-1).size());
    }
}
