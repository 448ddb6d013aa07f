package hk.garlevel.coocall.actmore;

import android.view.View;
import android.widget.Button;

import hk.garlevel.coocall.UCallApplication;

/**
 * “插件管理”界面中被启用或停用之插件的点击事件监听类
 * 
 */
final class PluginToggleListener implements View.OnClickListener {
	/** 该更多选项中的插件管理界面 */
	private PluginManagerActivity activity;

	/**
	 * “插件管理”界面中被启用或停用之插件的点击事件监听类
	 * 
	 * @param activity 该更多选项中的插件管理界面
	 */
	PluginToggleListener(PluginManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * When activity.installed is true the click turns auto answer off, otherwise on. Then the
	 * button label and activity.installed follow the new state.
	 */
	public final void onClick(View v) {
		if (activity.installed) {
			UCallApplication.getEngine().disableAutoAnswer();
		} else {
			UCallApplication.getEngine().enableAutoAnswer();
		}
		activity.installed = UCallApplication.getEngine().isAutoAnswerInstalled();
		((Button) v).setText(activity.installed ? "卸    载" : "安    装");
	}
}
