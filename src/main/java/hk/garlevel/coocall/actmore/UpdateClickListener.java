/*
 * Starts a VersionCheckTask from the About screen's check-update button when a network is
 * available. Otherwise it shows the no-network dialog.
 */
package hk.garlevel.coocall.actmore;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.NoNetworkDialog;

/**
 * “关于我们”界面中“检测更新”按钮的点击事件监听类
 * 
 */
final class UpdateClickListener implements View.OnClickListener {
	/** “关于我们”界面 */
	private AboutActivity activity;

	/**
	 * “关于我们”界面中“检测更新”按钮的点击事件监听类的构造器
	 * 
	 * @param activity “关于我们”界面
	 */
	UpdateClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * With a network connection each click starts a version check and keeps it in
	 * activity.updateTask. Without a network only the notice appears.
	 */
	public final void onClick(View v) {
		if (Tools.isNetworkConnected()) {
			// A new task is built on every click because an AsyncTask can run only once. The field
			// keeps only the latest task.
			activity.updateTask = new VersionCheckTask(activity);
			activity.updateTask.execute();
		} else {
			NoNetworkDialog.show(activity);
		}
	}
}
