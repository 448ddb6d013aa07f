/*
 * Validates the change-password form and starts a ModifyPwdTask when every check passes. Checks
 * run in order and stop at the first failure with a toast or the no-network dialog: old password
 * present, new password present, confirmation matches, new differs from old, network up, and no
 * modify request already running.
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
 * “修改密码”界面中提交修改按钮的点击事件监听类
 * 
 */
final class ModifyPwdClickListener implements View.OnClickListener {
	/** 该更多选项中的修改密码界面 */
	private ModifyPwdActivity activity;

	/**
	 * “修改密码”界面中提交修改按钮的点击事件监听类
	 * 
	 * @param activity 该更多选项中的修改密码界面
	 */
	ModifyPwdClickListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The value is trimmed first, so input of only spaces counts as empty.
		activity.pendingOldPwd = activity.oldPwdInput.getText().toString().trim();
		if (activity.pendingOldPwd.length() == 0) {
			ToastHelper.show(activity, R.string.oldpwdnotnull);
			return;
		}
		activity.pendingNewPwd = activity.newPwdInput.getText().toString().trim();
		if (activity.pendingNewPwd.length() == 0) {
			ToastHelper.show(activity, R.string.newpwdnotnull);
			return;
		}
		String surePwd = activity.surePwdInput.getText().toString().trim();
		// Both sides are trimmed before comparing, so trailing spaces in either field do not cause
		// a mismatch.
		if (!activity.pendingNewPwd.equals(surePwd)) {
			ToastHelper.show(activity, R.string.twoPwdNotSame);
			return;
		}
		if (activity.pendingNewPwd.equals(activity.pendingOldPwd)) {
			ToastHelper.show(activity, "新密码与旧密码不能相同", Toast.LENGTH_LONG);
			return;
		}
		if (!Tools.isNetworkConnected()) {
			NoNetworkDialog.show(activity);
			return;
		}
		if (UCallApplication.getEngine().isModifyPwdRunning()) {
			ToastHelper.show(activity, R.string.submiting);
			return;
		}
		activity.modifyTask = new ModifyPwdTask(activity);
		// The new password goes first and the old one second, so the task must read its parameters
		// in that order.
		activity.modifyTask.execute(activity.pendingNewPwd, activity.pendingOldPwd);
	}
}
