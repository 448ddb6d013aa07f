/*
 * Validates the answer-number form and starts a TelnumSaveTask. Checks stop at the first failure:
 * the number must pass Tools.isPhoneNumber and must differ from the current answer number in the
 * engine settings. A captcha must also be entered, the network must be up and no save may already
 * be running.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;
import android.widget.Toast;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 接听号码设置中“确认修改”按钮的点击事件监听类
 * 
 */
final class TelnumSaveListener implements View.OnClickListener {
	/** 接听号码设置界面 */
	private AnswerTelnumSetActivity activity;

	/**
	 * “接听号码设置”界面中“确认修改”按钮的点击事件监听类的构造器
	 * 
	 * @param activity 接听号码设置界面
	 */
	TelnumSaveListener(AnswerTelnumSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The trimmed number and captcha are stored on the activity because TelnumSaveTask reads
		// them from there, not from its execute parameters.
		activity.telnum = activity.telnumInput.getText().toString().trim();
		if (!Tools.isPhoneNumber(activity.telnum)) {
			ToastHelper.show(activity, R.string.telnumError);
			return;
		}
		// 当前接听号码
		String curAnswer = UCallApplication.getEngine().getSettings().getCurAnswerTelnum();
		if (activity.telnum.equals(curAnswer)) {
			ToastHelper.show(activity, "该号码已是当前接听号", Toast.LENGTH_LONG);
			return;
		}
		activity.pendingCaptcha = activity.captchaInput.getText().toString().trim();
		if (activity.pendingCaptcha.length() == 0) {
			ToastHelper.show(activity, R.string.inputCaptcha);
			return;
		}
		if (!Tools.isNetworkConnected()) {
			NoNetworkDialog.show(activity);
			return;
		}
		if (UCallApplication.getEngine().isTelnumSaveRunning()) {
			ToastHelper.show(activity, R.string.submiting);
			return;
		}
		activity.saveTask = new TelnumSaveTask(activity);
		activity.saveTask.execute("");
	}
}
