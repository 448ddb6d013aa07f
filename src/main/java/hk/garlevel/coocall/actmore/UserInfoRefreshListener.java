/*
 * Starts a new UserInfoLoadTask for the personal info screen when the refresh button is clicked
 * and the network is up, and otherwise shows the no-network dialog. Each new task replaces the
 * activity's loadTask reference.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;

/**
 * “个人资料”界面中“刷新”按钮的点击事件监听类
 * 
 */
final class UserInfoRefreshListener implements View.OnClickListener {
	/** “个人资料”界面 */
	private UserInfoActivity activity;

	/**
	 * “个人资料”界面中“刷新”按钮的点击事件监听类的构造器
	 * 
	 * @param activity “个人资料”界面
	 */
	UserInfoRefreshListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (Tools.isNetworkConnected()) {
			activity.loadTask = new UserInfoLoadTask(activity);
			activity.loadTask.execute("");
		} else {
			NoNetworkDialog.show(activity);
		}
	}
}
