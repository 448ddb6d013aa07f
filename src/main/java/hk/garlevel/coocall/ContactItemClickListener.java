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
    private ContactListAdapter holder;

    ContactItemClickListener(ContactListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // A 40 ms buzz on every tap, even when the number turns out to be empty or undialable.
        holder.activity.vibrator.vibrate(new long[]{0, 40}, -1);
        if (holder.activity.contacts != null) {
            if (Tools.isNetworkConnected()) {
                // The tag holds the row's position in contacts as text. An empty number ends the
                // click without any message.
                String number = holder.activity.contacts.get(Integer.parseInt(v.getTag()
                        .toString())).getPhoneNumber();
                if (number.length() == 0) {
                    return;
                }
                // A leading '*' is stripped only for the dialability check. The dialed number
                // keeps it.
                int test = PhoneCheck.checkDialable(number.charAt(0) == '*' ? number.substring(1) : number);
                // 0 means dialable. Any other code is shown via errorMessage.
                if (test == 0) {
                    number = Tools.normalizePhone(number);
                    Intent intent = new Intent("hk.garlevel.ucall.UCallDial");
                    intent.putExtra("mobileNum", number);
                    intent.setClass(holder.activity, DialingActivity.class);
                    holder.activity.startActivity(intent);
                } else {
                    ToastHelper.show(holder.activity,
                            PhoneCheck.errorMessage(test),
                            Toast.LENGTH_LONG);
                }
            } else {
                NoNetworkDialog.show(holder.activity);
            }
        }
    }

}
