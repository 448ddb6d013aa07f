/*
 * Robolectric tests of the dial tab. The first drives the keys: each press appends a character,
 * plays a tone and vibrates; delete removes the last character and a long press clears the field
 * and disables delete; add passes the number to the contacts insert screen; the mode panel flips
 * the very-free setting and its label. The second changes the key tone and vibration settings
 * while the dial tab is paused and checks that the next key press follows the new settings.
 */
package hk.garlevel.coocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.coocall.actmore.SystemSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

/** The dial pad: keys with tone and buzz, delete and clear, the mode switch, add to contacts. */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

    @Test
    public void keysDeleteModeAndAdd() {
        // After login the main screen opens on the dial tab, so the current tab is the dial
        // screen.
        DialActivity dial = (DialActivity) MainTabsTest.currentTab(MainTabsTest.openMain("13800006001"));
        EditText number = (EditText) dial.findViewById(R.id.edit_telnum);
        // Keys l and r type "*" and "#".
        for (int id : new int[] { R.id.ibtn_key_1, R.id.ibtn_key_3, R.id.ibtn_key_l, R.id.ibtn_key_r, R.id.ibtn_key_0 })
            dial.findViewById(id).performClick();
        assertEquals("13*#0", number.getText().toString());
        // One tone per press; the second press, key 3, played tone type 3.
        assertEquals(5, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(3, ShadowToneGenerator.getPlayedTones().get(1).type());
        Vibrator vibrator = (Vibrator) dial.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        dial.findViewById(R.id.ibtn_key_del).performClick();
        assertEquals("13*#", number.getText().toString());
        dial.findViewById(R.id.btn_add).performClick();
        // The number typed so far goes into the insert intent's phone extra.
        Intent add = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13*#", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // A long press on delete empties the field, and delete is then disabled while nothing is
        // left to remove.
        dial.findViewById(R.id.ibtn_key_del).performLongClick();
        assertEquals("", number.getText().toString());
        assertFalse(dial.findViewById(R.id.ibtn_key_del).isEnabled());
        // The value is read before the click because the mode panel flips whatever it currently
        // is.
        boolean free = UCallApplication.getEngine().getSettings().getOpenVeryFree();
        dial.findViewById(R.id.linear_model).performClick();
        assertEquals(!free, UCallApplication.getEngine().getSettings().getOpenVeryFree());
        // The label names the new mode, so it depends on the value before the click.
        assertEquals(free ? "显号模式" : "劲省模式", ((TextView) dial.findViewById(R.id.txt_model)).getText().toString());
    }

    @Test
    public void keysFollowToneAndBuzzSettingsChangedMeanwhile() {
        MainActivity main = MainTabsTest.openMain("13800006008");
        // Built through its own controller from the current tab's intent, so the test can pause
        // and resume the dial screen around the settings change.
        ActivityController<DialActivity> tab = Robolectric.buildActivity(DialActivity.class,
                shadowOf(shadowOf(main.tabHost).getSpecByTag(main.tabHost.getCurrentTabTag())).getContentAsIntent()).setup();
        // The dial screen is paused while the settings screen clicks both boxes, which turns key
        // tones and key vibration off.
        tab.pause();
        SystemSetActivity set = (SystemSetActivity) AppRunner.start(new Intent(main, SystemSetActivity.class));
        ((CheckBox) set.findViewById(R.id.cbKeyVoice)).performClick();
        ((CheckBox) set.findViewById(R.id.cbKeyVibrator)).performClick();
        // resume must read the settings again: the key still types "7" but plays no tone and does
        // not vibrate.
        tab.resume().get().findViewById(R.id.ibtn_key_7).performClick();
        assertEquals("7", ((EditText) tab.get().findViewById(R.id.edit_telnum)).getText().toString());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        assertFalse(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
