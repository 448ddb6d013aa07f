/*
 * Checks for a newer app version for the about screen off the UI thread, showing dialog 1 while
 * running. A successful response with a non-empty download URL opens VersionDialogActivity with
 * the description and URL. A successful response without a URL clears the stored version info.
 * Otherwise, or after that clearing, dialog 2 shows the result.
 */
package hk.garlevel.coocall.actmore;

import android.content.Intent;
import android.os.AsyncTask;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.VersionDialogActivity;
import hk.garlevel.ucall.api.VersionResponse;

/**
 * 检测版本更新的异步任务类
 * 
 */
public final class VersionCheckTask extends AsyncTask<Object, Object, Object> {
	/** “关于我们”界面 */
	private AboutActivity activity;

	/**
	 * 检测版本更新之异步任务类的构造器
	 * 
	 * @param activity “关于我们”界面
	 */
	public VersionCheckTask(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * 从网络获取版本信息
	 * @return 异常时返回缺省的失败response, 成功则返回相应信息
	 */
	private static VersionResponse fetchVersionInfo() {
		// Starts from a response built with null, so an exception from the engine still yields an
		// object rather than null.
		VersionResponse response = new VersionResponse(null);
		try {
			response = UCallApplication.getEngine().getVersionInfo();
		} catch (Exception e) {
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchVersionInfo();
	}

	@Override
	protected final void onCancelled() {
		activity.removeDialog(1);// 检测中对话框
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		VersionResponse response = (VersionResponse) result;
		super.onPostExecute(response);
		activity.removeDialog(1);// 检测中对话框
		if (response != null) {
			if ("success".equals(response.result)) {
				if (response.verurl.length() > 0) {
					Intent versionDialogIntent = new Intent(activity, VersionDialogActivity.class);
					versionDialogIntent.putExtra("hasNew", true);
					versionDialogIntent.putExtra("verdesc", response.verdesc);
					versionDialogIntent.putExtra("verurl", response.verurl);
					activity.startActivity(versionDialogIntent);
					// Returns early so the result dialog is not shown on top of the update screen.
					return;
				} else {
					UCallApplication.getEngine().getAppInfo().setVerDesc("");
					UCallApplication.getEngine().getAppInfo().setVerUrl("");
					UCallApplication.getEngine().getAppInfo().setVerState(0);
				}
			}
			activity.showDialog(2);// 检测结果对话框
		}
	}

	/** 正在检测版本更新 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(1);// 检测中对话框
	}
}
