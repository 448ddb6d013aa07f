/*
 * Sends the answer number and captcha held on the answer-number screen to the engine's setAnstel
 * call off the UI thread. Dialog 3 is shown from onPreExecute until the task finishes or is
 * cancelled. On a response the server's description is toasted. Only when the result is "success"
 * does the number become current, get added to the stored list and close the screen.
 */
package hk.garlevel.coocall.actmore;

import android.os.AsyncTask;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.SetAnstelResponse;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 保存接听号码的异步任务类
 * 
 */
final class TelnumSaveTask extends AsyncTask<Object, Object, Object> {
	/** 接听号码设置界面 */
	private AnswerTelnumSetActivity activity;

	/**
	 * 保存接听号码之异步任务类的构造器
	 * 
	 * @param activity 接听号码设置界面
	 */
	TelnumSaveTask(AnswerTelnumSetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return UCallApplication.getEngine().setAnstel(activity.telnum, activity.pendingCaptcha);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.removeDialog(3);// 提交中对话框
	}

	@Override
	protected final void onPostExecute(Object result) {
		SetAnstelResponse response = (SetAnstelResponse) result;
		super.onPostExecute(response);
		activity.removeDialog(3);// 提交中对话框
		// A null response leaves the screen open with no message.
		if (response != null) {
			ToastHelper.show(activity.getApplicationContext(), response.desc, Toast.LENGTH_LONG);
			if ("success".equals(response.result)) {
				// Stored only once the server has taken the number; the history feeds the number
				// field's suggestions.
				UCallApplication.getEngine().getSettings().setCurAnswerTelnum(activity.telnum);
				UCallApplication.getEngine().getSettings().addAnswerTelnum(activity.telnum);
				activity.finish();
			}
		}
	}

	/** 正在保存接听号码 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(3);// 提交中对话框
	}
}
