/*
 * Dials the phone number of a tapped contact row. The listener reaches the contact activity
 * through the owning ContactListAdapter. It vibrates, then requires a loaded contact list and a
 * network connection before reading the row index from the view's tag. It validates the number
 * with PhoneCheck, then either starts DialingActivity with the number or toasts the check's error
 * message.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import hk.garlevel.coocall.actother.DialingActivity;
import hk.garlevel.ucall.helper.PhoneCheck;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;
import hk.garlevel.ucall.view.NoNetworkDialog;

final class ContactItemClickListener implements View.OnClickListener {
    private ContactListAdapter owner;

    ContactItemClickListener(ContactListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // This buzzes once for 40 ms with no leading delay, because repeat is -1.
        owner.activity.vibrator.vibrate(new long[]{0, 40}, -1);
        if (owner.activity.contacts != null) {
            if (Tools.isNetworkConnected()) {
                // The tag must be the contact's list index as decimal text, because parseInt fails
                // on anything else.
                String number = owner.activity.contacts.get(Integer.parseInt(v.getTag()
                        .toString())).getPhoneNumber();
                if (number.length() == 0) {
                    return;
                }
                // The '*' prefix is stripped only for validation. For example, "*8888" is checked
                // as "8888", while the full string goes to normalizePhone when the result is 0.
                int test = PhoneCheck.checkDialable(number.charAt(0) == '*' ? number.substring(1) : number);
                if (test == 0) {
                    number = Tools.normalizePhone(number);
                    Intent intent = new Intent("hk.garlevel.ucall.UCallDial");
                    intent.putExtra("mobileNum", number);
                    intent.setClass(owner.activity, DialingActivity.class);
                    owner.activity.startActivity(intent);
                } else {
                    ToastHelper.show(owner.activity,
                            PhoneCheck.errorMessage(test),
                            Toast.LENGTH_LONG);
                }
            } else {
                NoNetworkDialog.show(owner.activity);
            }
        }
    }

}
