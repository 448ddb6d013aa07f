/*
 * Writes each check box change on the system settings screen straight into the activity's settings
 * object. One instance can serve all three boxes, because the setter is chosen by the control's
 * id.
 */
package hk.garlevel.coocall.actmore;

import android.widget.CompoundButton;

import hk.garlevel.coocall.R;

/**
 * 系统设置界面中各显示“勾”状态与当前设置状态同步的控件的选择状态变化的响应类
 * 
 */
final class SystemSetCheckListener implements CompoundButton.OnCheckedChangeListener {
	private SystemSetActivity activity;// 系统设置界面

	/**
	 * 系统设置界面中各显示“勾”状态与当前设置状态同步的控件的选择状态变化的响应类的构造器
	 * 
	 * @param activity 系统设置界面
	 */
	SystemSetCheckListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each toggle is written to the settings (activity.settings) at once. Unknown control ids are
	 * ignored.
	 */
	public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// isChecked is passed on unchanged, so unchecking cbNotify calls setDialIcon(false).
		switch (cb.getId()) {
		case R.id.cbKeyVoice:// 按键音
			activity.settings.setCallKeyVoice(isChecked);
			break;
		case R.id.cbKeyVibrator:// 按键振动
			activity.settings.setCallKeyShake(isChecked);
			break;
		case R.id.cbNotify:// 后台时显示通知栏图标
			activity.settings.setDialIcon(isChecked);
			break;
		}
	}
}
