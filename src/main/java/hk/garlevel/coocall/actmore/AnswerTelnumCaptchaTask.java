/*
 * Gets a verification code for activity.telnum off the UI thread, with dialog 2 shown from
 * onPreExecute until the task ends or is cancelled. For the current user's own number no request
 * is sent, and a locally made code is typed into captchaInput instead. For any other number the
 * server is asked with type "anstel", and the reply's desc is shown to the user.
 */
package hk.garlevel.coocall.actmore;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.CaptchaResponse;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

final class AnswerTelnumCaptchaTask extends AsyncTask {

	private AnswerTelnumSetActivity activity;

	AnswerTelnumCaptchaTask(AnswerTelnumSetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// doInBackground returns null here, which is why onPostExecute tests the same condition
		// rather than relying on the result.
		if (Tools.isCurrentUser(activity.telnum))
			return null;		
		else
			return UCallApplication.getEngine().requestCaptcha(activity.telnum, "anstel");		
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(2);
	}

	@Override
	protected final void onPostExecute(Object result) {
		CaptchaResponse response = (CaptchaResponse) result;
		super.onPostExecute(response);
		activity.removeDialog(2);

		if (Tools.isCurrentUser(activity.telnum)) {
			// 设置成当前用户
			String captcha = Tools.makeCaptchaCode(activity.telnum, 'N');			
			
			if (captcha != null && captcha.length() != 0) {
				if (activity.captchaInput != null)
				{
					activity.captchaInput.setText(captcha);
				}
			}
		} else {
			if (response != null) {
				
				ToastHelper.show(activity, response.desc,Toast.LENGTH_LONG);
				
				// Only a successful request sets the observer's check time to now and is counted
				// by the feature store. A failure shows just the desc text.
				if ("success".equals(response.result)) {
					activity.smsObserver.setLastCheckTime(System.currentTimeMillis());

					UCallApplication.getEngine().getFeatureStore().recordRequest();
				}
			}
		}
		
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(2);
	}
}
