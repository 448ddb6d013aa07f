/*
 * Checks the forgot-password form before submitting: a valid mobile number, a code of at least 6
 * characters, two non-empty matching passwords, then a network connection. Each failure shows one
 * toast and stops. Only when the engine is not already resetting does it start ForgetPwdSubmitTask
 * with mobile, new password and code in that order, which the task reads by index.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

final class ForgetPwdSubmitListener implements View.OnClickListener
{
	private ForgetPwdActivity activity;
	
	ForgetPwdSubmitListener(ForgetPwdActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		String mobile = activity.mobileEdit.getText().toString().trim();
		
		if (!Tools.isMobileNumber(mobile))
		{
			ToastHelper.show(activity, R.string.inputmobilenumber);
			return;
		}

		String captcha = activity.captchaEdit.getText().toString().trim();

		// Trimmed text is never null, so only the length matters: "12345" is rejected and "123456"
		// passes.
		if (captcha == null || captcha.length() < 6)
		{
			ToastHelper.show(activity, R.string.captchaTooShort);
			return;
		}

		String newpwd = activity.newPwdEdit.getText().toString().trim();
		String confirmpwd = activity.confirmPwdEdit.getText().toString().trim();

		if (newpwd == null || confirmpwd == null || newpwd.length() == 0
				|| confirmpwd.length() == 0)
		{
			ToastHelper.show(activity, R.string.pwdnotnull);
			return;
		}

		if (!newpwd.equals(confirmpwd))
		{
			ToastHelper.show(activity,
					R.string.twoPwdNotSame);
			
			return;
		}

		if (!Tools.isNetworkConnected())
		{
			NoNetworkDialog.show(this.activity);
			return;
		}
 
		if (UCallApplication.getEngine().isResettingPwd())
		{
			ToastHelper.show(activity, R.string.submiting);
		}
		else
		{
			activity.resetTask = new ForgetPwdSubmitTask(
					activity);
			
			activity.resetTask.execute(new String[]
			{ mobile, newpwd, captcha });
		}
	}
}
