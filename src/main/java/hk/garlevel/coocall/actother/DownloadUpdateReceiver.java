/*
 * On the download-update broadcast it builds a new list adapter and sets it on the activity's list
 * view, so every row is redrawn from the current fileList. Other actions are ignored.
 */
package hk.garlevel.coocall.actother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadUpdateReceiver extends BroadcastReceiver
{
	private DownloadFileActivity activity;
	
	DownloadUpdateReceiver(DownloadFileActivity activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (action.equals("hk.garlevel.ucall.DownloadUpdateUI"))
		{
			activity.adapter = new DownloadListAdapter(
					activity);
			
			activity.listView.setAdapter(this.activity.adapter);
		}
	}
}
