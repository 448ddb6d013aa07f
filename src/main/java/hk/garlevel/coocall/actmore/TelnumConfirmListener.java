/*
 * Handles the confirm button of the operator-bound-number dialog. With a network connection and no
 * number request in progress, it starts an AnswerTelnumCaptchaTask on the answer-number screen.
 * Without a connection, it shows the no-network dialog.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;
import hk.garlevel.ucall.view.NoNetworkDialog;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 运营商绑定号码对话框中确认按钮的点击事件的监听类
 * 
 */
final class TelnumConfirmListener implements View.OnClickListener {
	/** 接听号码设置界面 */
	private AnswerTelnumSetActivity activity;
	/** 运营商绑定号码对话框 */
	private final CustomDialog dialog;

	/**
	 * 初始化运营商绑定号码对话框中确认按钮的点击事件的监听类
	 * 
	 * @param activity 接听号码设置界面
	 * @param dialog 运营商绑定号码对话框
	 */
	TelnumConfirmListener(AnswerTelnumSetActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (Tools.isNetworkConnected()) {
			if (UCallApplication.getEngine().isSetTelnumRunning()) {
				ToastHelper.show(activity, R.string.submiting);
				// Returning here skips the dismiss below, so the dialog stays open while a request
				// is running.
				return;
			}
			activity.captchaTask = new AnswerTelnumCaptchaTask(activity);
			activity.captchaTask.execute("");
		} else {
			NoNetworkDialog.show(activity);
		}
		dialog.dismiss();
	}
}
