/*
 * Handles the get-code button on the forgot-password screen. It checks in order the network, then
 * a request allowance, then the number's format, then whether a request is already running. Only
 * after all of these does it start ResetPwdCaptchaTask with the trimmed mobile number.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class ForgetPwdCaptchaListener implements View.OnClickListener
{
	private ForgetPwdActivity activity;
	
	ForgetPwdCaptchaListener(ForgetPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
        if (!Tools.isNetworkConnected())
        {
        	NoNetworkDialog.show(activity);
        	return;
        }
        
        String mobile = activity.mobileEdit.getText().toString().trim();
        
        // The feature store's limit is skipped when Tools.isCurrentUser accepts the number.
        // Otherwise canRequest decides, and a refusal shows the up-limit toast.
        if (Tools.isCurrentUser(mobile)
        		|| UCallApplication.getEngine().getFeatureStore().canRequest())
        {   		
            if (!Tools.isMobileNumber(mobile))
            {
            	ToastHelper.show(activity,
            			R.string.inputmobilenumber);
                return;
            }
            
            // The engine's flag stops a second request from starting while one is running, for
            // example after a double tap.
            if (UCallApplication.getEngine().isRequestingCaptcha())
            {
            	ToastHelper.show(activity, R.string.submiting);
            }
            else
            {
            	activity.captchaTask = new ResetPwdCaptchaTask(
    					activity);
            	
            	activity.captchaTask.execute(new String[]{mobile});
            }
        }
        else
        {
            ToastHelper.show(activity,
            		R.string.getCaptchaUpLimited);
        }
	}
}
