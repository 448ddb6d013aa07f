/*
 * Copies each checkbox change on the call settings screen straight into the activity's settings
 * object: the very-free network switch, auto answer and the dialing sound. Boxes with any other id
 * are ignored.
 */
package hk.garlevel.coocall.actmore;

import android.widget.CompoundButton;

import hk.garlevel.coocall.R;

/**
 * 呼叫设置界面中各显示“勾”状态与当前设置状态同步的控件的选择状态变化的响应类
 * 
 */
final class CallSetCheckListener implements CompoundButton.OnCheckedChangeListener {
	private CallSetActivity activity;// 呼叫设置界面

	/**
	 * 呼叫设置界面中各显示“勾”状态与当前设置状态同步的控件的选择状态变化的响应类的构造器
	 * 
	 * @param activity 呼叫设置界面
	 */
	CallSetCheckListener(CallSetActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// Dispatch is by view id, so one listener instance can serve all three boxes.
		switch (cb.getId()) {
		case R.id.cbveryfree:// 启用/关闭免费网络状态
			activity.settings.setOpenVeryFree(isChecked);
			break;
		case R.id.cbAutoAnsSwitch:// 启用/关闭自动应答
			activity.settings.setAutoAnswer(isChecked);// 记录自动应答设置
			break;
		case R.id.cbCallMusic:// 启用/关闭等待音乐
			activity.settings.setPlayDialingSound(isChecked);
			break;
		}
	}
}
