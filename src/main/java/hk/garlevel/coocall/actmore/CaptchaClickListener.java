/*
 * Validates the typed phone number when the get-code button is pressed. Only a valid number opens
 * the confirmation dialog; an invalid one gets a toast.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 接听号码设置界面中“获取验证码”按钮的点击事件监听类
 * 
 */
final class CaptchaClickListener implements View.OnClickListener {
	/** 接听号码设置界面 */
	private AnswerTelnumSetActivity activity;

	/**
	 * 接听号码设置界面中“获取验证码”按钮的点击事件监听类的构造器
	 * 
	 * @param activity 接听号码设置界面
	 */
	CaptchaClickListener(AnswerTelnumSetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the entered number in activity.telnum, which dialog 1 and AnswerTelnumCaptchaTask read,
	 * then asks the user to confirm it in dialog 1.
	 */
	public final void onClick(View v) {
		// Spaces are trimmed before the check, so " 123 " is tested and stored as "123".
		activity.telnum = activity.telnumInput.getText().toString().trim();
		if (!Tools.isPhoneNumber(activity.telnum)) {
			ToastHelper.show(activity, R.string.telnumError);
		} else {
			activity.showDialog(1);// 核对手机号码
		}
	}
}
