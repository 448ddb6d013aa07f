/*
 * Closes the dialog passed in at construction when the button it listens to is clicked, and
 * changes nothing else.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * 运营商绑定号码对话框中取消按钮的点击事件的监听类
 * 
 */
final class DismissDialogListener implements View.OnClickListener {
	/** 接听号码设置界面或“关于我们”界面 */
	private UCallActivity activity;
	/** 运营商绑定号码对话框 */
	private final CustomDialog dialog;

	/**
	 * 初始化运营商绑定号码对话框中取消按钮的点击事件的监听类
	 * 
	 * @param activity 接听号码设置界面或“关于我们”界面
	 * @param dialog 运营商绑定号码对话框
	 */
	DismissDialogListener(UCallActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// The dialog field is final, so a listener always closes the same instance.
		dialog.dismiss();
	}
}
