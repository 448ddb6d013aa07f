/*
 * Sends mobile, new password and code, in that order, to the engine's resetPassword in the
 * background while dialog 3 is shown. The dialog is removed on both completion and cancel. The
 * server's desc is always shown as a toast, and the screen finishes only on "success".
 */
package hk.garlevel.coocall.actother;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.ResultResponse;
import hk.garlevel.ucall.view.ToastHelper;

final class ForgetPwdSubmitTask extends AsyncTask
{
	private ForgetPwdActivity activity;
	
	ForgetPwdSubmitTask(ForgetPwdActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params)
	{
		String[] strings = (String[])params;
		
		return UCallApplication.getEngine().resetPassword(strings[0],
				strings[1], strings[2]);
	}
	

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
		activity.removeDialog(3);
	}

	protected final void onPostExecute(Object resp)
	{
		ResultResponse res = (ResultResponse) resp;
		
		super.onPostExecute (res);
		
		activity.removeDialog(3);

		ToastHelper.show(activity, res.desc, Toast.LENGTH_LONG);

		if ("success".equals(res.result))
		{
			this.activity.finish();
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.showDialog(3);
	}
}
