/*
 * One listener serves every key and tells them apart by view id. It first gives the tone and the
 * vibration, then finds the cursor and edits the number field's Editable there, or for the call
 * key hands the whole text to call. call checks for an empty number, then the network, then
 * dialability, and opens DialingActivity only when all three pass.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import hk.garlevel.coocall.actother.DialingActivity;
import hk.garlevel.ucall.helper.PhoneCheck;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * The keys of the dial pad. A digit, '*' or '#' key puts its tag at the cursor, the delete key
 * removes the character before it, and the call key dials the typed number. Every key gives the
 * tone and the buzz the settings ask for.
 */
final class DialKeypadClickListener implements View.OnClickListener {
    private DialActivity activity;

    DialKeypadClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.keyToneOn) {
            DialActivity.playKeyTone(activity, v.getId());
        }
        if (activity.keyVibrateOn) {
            // Pattern {0, 40}: no wait, then 40 ms of vibration; repeat index -1 plays it once.
            activity.vibrator.vibrate(new long[]{0, 40}, -1);
        }
        Editable text = activity.numberField.getText();
        int cursor = activity.numberField.getSelectionStart();
        // getSelectionStart is -1 when the field has no selection, and then the edit goes to the
        // end of the text.
        if (cursor < 0) {
            cursor = text.length();
        }
        if (v.getId() == R.id.btn_call) {
            call(text.toString());
        } else if (v.getId() == R.id.ibtn_key_del) {
            // At cursor 0 there is nothing before the cursor to delete.
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else {
            // Inserts at the cursor: with "1385" and the cursor after "13", the 9 key gives
            // "13985".
            text.insert(cursor, v.getTag().toString());
        }
    }

    // Same path as a call log row: network, then the number check, then the dialing screen.
    private void call(String number) {
        if (number.length() == 0) {
            return;
        }
        if (!Tools.isNetworkConnected()) {
            NoNetworkDialog.show(activity);
            return;
        }
        // A leading '*' is dropped only for the check ("*138..." is checked as "138..."), while
        // the intent gets the full number through normalizePhone; 0 means dialable, and any other
        // code chooses the toast text.
        int test = PhoneCheck.checkDialable(number.charAt(0) == '*' ? number.substring(1) : number);
        if (test == 0) {
            Intent it = new Intent("hk.garlevel.ucall.UCallDial");
            it.putExtra("mobileNum", Tools.normalizePhone(number));
            it.setClass(activity, DialingActivity.class);
            activity.startActivity(it);
        } else {
            ToastHelper.show(activity, PhoneCheck.errorMessage(test), Toast.LENGTH_LONG);
        }
    }
}
