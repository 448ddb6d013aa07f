/*
 * Robolectric tests drive the main screen's contacts tab over a fake contacts provider that
 * openTab fills with six contacts, each a name, a number and a sort key. The helpers read the list
 * back as the screen lays it out: shown joins one view per row and prints hidden views as "-", and
 * red pulls out the coloured part of a row's text. openTab keeps the provider table and the main
 * screen in static fields, so a test can add a contact or send a broadcast after the tab is open.
 * The tests cover row order and letter headings, search with highlighted matches, the letter
 * popup, expanding a row to call or add, and reloading when the provider changes.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.ContactsContract.Contacts;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab over the phone's contacts provider holding several contacts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTabTest {
    /**
     * The provider table from the latest openTab; it is static so a test can add a row after the
     * tab has loaded and then watch the list reload.
     */
    static TableStore book;
    /**
     * The main screen from the latest openTab, kept so a test can later send broadcasts through
     * it.
     */
    static MainActivity main;

    /** The contacts tab of a logged-in account on a phone with six contacts, once loaded. */
    static ContactActivity openTab(String tel) {
        // The table is installed before the main screen opens, so the tab's first load already
        // sees the rows added below.
        book = TableStore.install("com.android.contacts", Contacts.CONTENT_URI, "display_name text, data1 text, sort_key text");
        // A flat array of triples: name, number, sort key. The pinyin in each sort key is what the
        // letter headings and the spelling and initials searches go by; for example "ww" finds the
        // row whose key starts WANG and continues WU.
        String[] people = { "张三", "13900000811", "ZHANG 张 SAN 三", "李四", "13900000812", "LI 李 SI 四", "王五",
                "13900000813", "WANG 王 WU 五", "李娜", "13900000814", "LI 李 NA 娜", "Amy", "13900000815", "Amy",
                "10086", "10086", "10086" };
        // Steps three at a time over 18 entries, which adds six rows.
        for (int i = 0; i < people.length; i += 3)
            book.add("display_name", people[i], "data1", people[i + 1], "sort_key", people[i + 2]);
        main = MainTabsTest.openMain(tel);
        // Clicking the tab button only switches the TabHost; currentTab then starts the tab's
        // activity from its intent.
        main.findViewById(R.id.btn_contact).performClick();
        ContactActivity tab = (ContactActivity) MainTabsTest.currentTab(main);
        // Contacts load asynchronously, so this polls for up to 10 seconds until the tab's list is
        // set.
        AppRunner.waitFor(() -> tab.contacts != null, 10000);
        return tab;
    }

    /** What the rows show of the given view, top down, laid out as on the screen. */
    static String shown(ContactActivity tab, int id) {
        // The tab is first passed to AppRunner.save under the name "contacts"; the rows are then
        // read from listView's current children, so only rows that are laid out appear.
        AppRunner.save(tab, "contacts");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tab.listView.getChildCount(); i++) {
            TextView v = (TextView) tab.listView.getChildAt(i).findViewById(id);
            // A row whose view is not VISIBLE (INVISIBLE or GONE) prints "-", which keeps one
            // token per row, so the results for different ids line up by position.
            s.append(v.getVisibility() == View.VISIBLE ? v.getText() : "-").append(' ');
        }
        // trim drops the space appended after the last row.
        return s.toString().trim();
    }

    /**
     * Types a query and checks the result. For 400 ms after the typing the tab must still hold the
     * same contacts object, so the list is not replaced at once; the helper then waits up to 10
     * seconds for a new list and compares the names shown.
     */
    static void search(ContactActivity tab, String text, String names) {
        Object before = tab.contacts;
        tab.searchEdit.setText(text);
        AppRunner.idle(400);
        assertSame(before, tab.contacts);
        AppRunner.waitFor(() -> tab.contacts != before, 10000);
        assertEquals(names, shown(tab, R.id.txt_name));
    }

    /**
     * Returns the text under the first ForegroundColorSpan in the row's view, or an empty string
     * when that view has no such span; the loop returns on its first pass, so any later spans are
     * ignored.
     */
    static String red(ContactActivity tab, int row, int id) {
        Spanned s = (Spanned) ((TextView) tab.listView.getChildAt(row).findViewById(id)).getText();
        for (Object span : s.getSpans(0, s.length(), ForegroundColorSpan.class))
            return s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
        return "";
    }

    @Test
    public void listHasTheServiceRowFirstThenContactsUnderLetters() {
        TestApp.server.setDict("servicetel", "");
        ContactActivity tab = openTab("13800000801");
        // The service row always comes first, then the number-only contact, then names in sort-key
        // order.
        assertEquals("免费客服 10086 Amy 李娜 李四 王五 张三", shown(tab, R.id.txt_name));
        // Only the first row of each letter shows it: the number-only contact sits under "#" with
        // the service row, and the second contact under L shows "-".
        assertEquals("# - A L - W Z", shown(tab, R.id.txt_letter));
        assertEquals("075500000000", shown(tab, R.id.txt_connum).split(" ")[0]);
        assertEquals("- - - - - - -", shown(tab, R.id.txt_area));
        // An empty call-log search returns six records, one for each of the six contacts loaded.
        assertEquals(6, UCallApplication.getEngine().getCallLogManager().searchRecords("").size());

        // The second account logs in after a service number is set on the server, and the wait
        // below makes sure the engine has it before the tab opens.
        TestApp.server.setDict("servicetel", "4008007808");
        main = MainTabsTest.openMain("13800000802");
        AppRunner.waitFor(() -> "4008007808".equals(UCallApplication.getEngine().getAppInfo().getServicePhone()), 10000);
        main.findViewById(R.id.btn_contact).performClick();
        ContactActivity again = (ContactActivity) MainTabsTest.currentTab(main);
        AppRunner.waitFor(() -> again.contacts != null, 10000);
        // The server's number now takes the first row's place, ahead of the number-only contact.
        assertTrue(shown(again, R.id.txt_connum).startsWith("4008007808 10086 "));
    }

    @Test
    public void searchMatchesNumberNamePinyinAndInitials() {
        ContactActivity tab = openTab("13800000803");
        // A number fragment matches only the contact whose number contains it; the service row
        // stays at the top, so the match is row 1, and its number's highlight covers just the
        // typed digits.
        search(tab, "0812", "免费客服 李四");
        assertEquals("0812", red(tab, 1, R.id.txt_connum));
        search(tab, "李", "免费客服 李娜 李四");
        // A single character matches two names; in row 2 only the name is coloured, so red returns
        // an empty string for the number and the joined result ends in a space.
        assertEquals("李 ", red(tab, 2, R.id.txt_name) + " " + red(tab, 2, R.id.txt_connum));
        // The capital letters match the spelled-out pinyin in the sort key, and the two lower-case
        // letters of the next search match its initials.
        search(tab, "ZHANG", "免费客服 张三");
        search(tab, "ww", "免费客服 王五");
        // A query that matches nothing still leaves the service row.
        search(tab, "xyz", "免费客服");
        // Clearing the query brings back the full list, with the same order as the first test.
        search(tab, "", "免费客服 10086 Amy 李娜 李四 王五 张三");
    }

    @Test
    public void letterBarLettersAreHiddenSoOnlyTheIndexWorks() {
        ContactActivity tab = openTab("13800000804");
        // The index maps each heading letter to the position of its first row: "#" to the service
        // row at 0, A to 2, L to 3, W to 5, Z to 6. Copying it into a TreeMap sorts the keys so
        // the string compares reliably.
        assertEquals("{#=0, A=2, L=3, W=5, Z=6}", new TreeMap<>(tab.letterIndex).toString());
        AppRunner.save(tab, "contacts_letters");
        // A touch on the bar itself leaves the popup hidden, while a direct onLetterSelected call
        // shows it with the chosen letter.
        tab.findViewById(R.id.letterView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertEquals(View.INVISIBLE, tab.letterPopup.getVisibility());
        new ContactLetterListener(tab).onLetterSelected("W");
        assertEquals(View.VISIBLE, tab.letterPopup.getVisibility());
        assertEquals("W", tab.letterText.getText().toString());
        // After a second of idle time the popup has hidden itself again.
        AppRunner.idle(1000);
        assertEquals(View.INVISIBLE, tab.letterPopup.getVisibility());
    }

    @Test
    public void aRowOpensItsCallAndAddOpensTheNewContactScreen() {
        ContactActivity tab = openTab("13800000805");
        // Called only for its first step, before the rows are read; the returned text is not used.
        shown(tab, R.id.txt_name);
        // Row 3 is the second L contact; clicking its body expands the row, showing linear_other
        // and hiding img_call.
        tab.listView.getChildAt(3).findViewById(R.id.relative).performClick();
        shown(tab, R.id.txt_name);
        View row = tab.listView.getChildAt(3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_other).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_call).getVisibility());
        row.findViewById(R.id.linear_call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("hk.garlevel.coocall.actother.DialingActivity", call.getComponent().getClassName());
        // The dialing screen receives the expanded row's number under mobileNum.
        assertEquals("13900000814", call.getStringExtra("mobileNum"));

        // Row 1 is the five-digit contact, so calling it is refused with the toast about an
        // 11-digit number.
        tab.listView.getChildAt(1).findViewById(R.id.relative).performClick();
        tab.listView.getChildAt(1).findViewById(R.id.linear_call).performClick();
        assertEquals("手机号码应为11位", ShadowToast.getTextOfLatestToast().toString());
        // With no active network, calling the still-expanded row 3 opens the network-disconnect
        // screen instead of the dialing screen.
        shadowOf((ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row.findViewById(R.id.linear_call).performClick();
        assertEquals("hk.garlevel.coocall.actother.NetworkDisconnectActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The add button opens the system's insert screen for a new contact.
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(Contacts.CONTENT_URI, add.getData());
    }

    @Test
    public void aNewContactReloadsTheListAndThePopupGoesWithTheTab() {
        // openTab gives a fresh provider table and a logged-in account; the tab checked below is
        // built on its own controller so the test can destroy it.
        openTab("13800000806");
        ActivityController<ContactActivity> c = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity tab = c.get();
        AppRunner.waitFor(() -> tab.contacts != null, 10000);
        // The contact is added after the first load, and the tab must notice the change and reload
        // by itself.
        book.add("display_name", "赵六", "data1", "13900000816", "sort_key", "ZHAO 赵 LIU 六");
        // Eight rows: the service row, the six contacts and the new one.
        AppRunner.waitFor(() -> tab.contacts.size() == 8, 10000);
        // The new contact's sort key begins ZHAO, which sorts after ZHANG, so it comes last.
        assertTrue(shown(tab, R.id.txt_name).endsWith("张三 赵六"));
        assertTrue(tab.letterPopup.isAttachedToWindow());
        // The logout broadcast detaches the letter popup from the window while the tab is still
        // alive.
        main.sendBroadcast(new Intent("hk.garlevel.ucall.logout"));
        AppRunner.idle(100);
        assertFalse(tab.letterPopup.isAttachedToWindow());
        c.destroy();
        // A new tab attaches its own popup, and destroying that tab detaches it.
        ActivityController<ContactActivity> c2 = Robolectric.buildActivity(ContactActivity.class).setup();
        assertTrue(c2.get().letterPopup.isAttachedToWindow());
        c2.destroy();
        AppRunner.idle(100);
        assertFalse(c2.get().letterPopup.isAttachedToWindow());
    }
}
