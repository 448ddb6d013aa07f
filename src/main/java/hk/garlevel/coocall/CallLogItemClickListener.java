/*
 * Dials the number of a tapped call log row. The listener vibrates first, then requires loaded
 * call logs and a network connection. It takes the row index from the view's tag, validates the
 * number with PhoneCheck, and either starts DialingActivity or shows the check's error as a toast.
 * When offline it shows the no-network dialog instead.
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

final class CallLogItemClickListener implements View.OnClickListener {

    private CallLogActivity activity;

    CallLogItemClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The pattern {0, 40} with repeat -1 buzzes once, for 40 ms, with no delay before it.
        activity.vibrator.vibrate(new long[]{0, 40}, -1);
        if (activity.callLogs != null) {
            if (Tools.isNetworkConnected()) {
                // The row view's tag must hold the list index as decimal text. For example, a tag
                // of "3" reads callLogs.get(3).
                String number = activity.callLogs.get(Integer.parseInt(v.getTag().toString())).getNumber();
                if (number.length() == 0) {
                    return;
                }
                // A leading '*' is dropped only for this check, so "*123" is checked as "123". A
                // result of 0 means dialable, and normalizePhone still receives the unstripped
                // number.
                int test = PhoneCheck.checkDialable(number.charAt(0) == '*' ? number.substring(1) : number);
                if (test == 0) {
                    number = Tools.normalizePhone(number);
                    Intent it = new Intent("hk.garlevel.ucall.UCallDial");
                    it.putExtra("mobileNum", number);
                    it.setClass(activity, DialingActivity.class);
                    activity.startActivity(it);
                } else {
                    ToastHelper.show(activity, PhoneCheck.errorMessage(test),
                            Toast.LENGTH_LONG);
                }
            } else {
                NoNetworkDialog.show(activity);
            }
        }
    }
}
