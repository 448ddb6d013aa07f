/*
 * Saves the trimmed phone input into preRegistNum, the number that the captcha listeners later
 * submit. It opens dialog 1 only when the number passes Tools.isMobileNumber and a network is
 * connected; otherwise it shows an error toast or the no-network dialog.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class PhoneInputClickListener implements View.OnClickListener {
    private PrecursorActivity activity;
    PhoneInputClickListener(PrecursorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.preRegistNum = activity.phoneInput.getText().toString().trim();
        if (!Tools.isMobileNumber(activity.preRegistNum)) {
            ToastHelper.show(activity, R.string.mobileNumError);
        } else {
            if (Tools.isNetworkConnected())
                activity.showDialog(1);
            else
                NoNetworkDialog.show(activity);                
        }
    }
}
