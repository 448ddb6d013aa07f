/*
 * Opens the answer-number settings screen from the call settings screen each time its row is
 * clicked, using an intent with no extras.
 */
package hk.garlevel.coocall.actmore;

import android.content.Intent;
import android.view.View;

/**
 * 呼叫设置中设置接听电话号码行的单击事件监听类
 * 
 */
final class OpenTelnumSetListener implements View.OnClickListener {
	/** 呼叫设置界面 */
	private CallSetActivity activity;

	/**
	 * 呼叫设置中设置接听电话号码行的单击事件监听类
	 * 
	 * @param activity 呼叫设置界面
	 */
	OpenTelnumSetListener(CallSetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, AnswerTelnumSetActivity.class);
		activity.startActivity(intent);
	}
}
