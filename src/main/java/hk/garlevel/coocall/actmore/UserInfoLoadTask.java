/*
 * Fetches account info from the engine off the UI thread for the personal info screen.
 * onPreExecute swaps the load button for the progress view. onPostExecute shows the info on a
 * "success" result or toasts the server's description, then swaps the two views back.
 */
package hk.garlevel.coocall.actmore;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.AccountInfoResponse;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * “个人资料”界面获取个人资料的异步任务类
 * 
 */
final class UserInfoLoadTask extends AsyncTask<Object, Object, Object> {
	/** “个人资料”界面 */
	private UserInfoActivity activity;

	/**
	 * “个人资料”界面获取个人资料的异步任务类的构造器
	 * 
	 * @param activity “个人资料”界面
	 */
	UserInfoLoadTask(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return UCallApplication.getEngine().getAccountInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		AccountInfoResponse response = (AccountInfoResponse) result;
		super.onPostExecute(response);
		if ("success".equals(response.result)) {
			activity.showUserInfo();
		} else {
			ToastHelper.show(activity, response.desc, Toast.LENGTH_LONG);
		}
		// The button is restored whatever the result, so the user can load again.
		activity.loadProgress.setVisibility(View.GONE);
		activity.loadButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadProgress.setVisibility(View.VISIBLE);
		activity.loadButton.setVisibility(View.GONE);
	}
}
