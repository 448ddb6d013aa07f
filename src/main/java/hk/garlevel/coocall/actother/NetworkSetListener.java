/*
 * On click, opens the wireless settings through Tools, then finishes its
 * NetworkDisconnectActivity, so going back from the settings skips that screen.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;

/**
 * 网络断开界面按钮监听器
 */
final class NetworkSetListener implements View.OnClickListener
{
	private NetworkDisconnectActivity activity;
	
	NetworkSetListener(NetworkDisconnectActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		Tools.openWirelessSettings();
		activity.finish();
	}
}
