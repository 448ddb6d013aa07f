/*
 * Sends a password change off the UI thread, with dialog 1 shown from onPreExecute until the task
 * ends or is cancelled. On a reply the server's desc is toasted, and only the result "success"
 * closes the screen, so a failure leaves the form open for another try. A null reply just closes
 * the dialog.
 */
package hk.garlevel.coocall.actmore;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.ModifyPasswordResponse;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 修改密码的异步任务类
 * 
 */
final class ModifyPwdTask extends AsyncTask<String, Object, Object> {
	/** 修改密码界面 */
	private ModifyPwdActivity activity;

	/**
	 * 修改密码之异步任务类的构造器
	 * 
	 * @param activity 修改密码界面
	 */
	ModifyPwdTask(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the new password and params[1] the old one, as ModifyPwdClickListener passes
	 * them.
	 */
	@Override
	protected final Object doInBackground(String... params) {
		return UCallApplication.getEngine().modifyPassword(params[0], params[1]);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(1);// 提交中对话框
	}

	@Override
	protected final void onPostExecute(Object result) {
		ModifyPasswordResponse response = (ModifyPasswordResponse) result;
		super.onPostExecute(response);
		activity.removeDialog(1);// 提交中对话框
		if (response != null) {
			// The toast uses the application context, so the message still shows after the
			// activity finishes just below.
			ToastHelper.show(activity.getApplicationContext(), response.desc, Toast.LENGTH_LONG);
			if ("success".equals(response.result)) {
				activity.finish();
			}
		}
	}

	/** 正在提交新密码 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(1);// 提交中对话框
	}
}
