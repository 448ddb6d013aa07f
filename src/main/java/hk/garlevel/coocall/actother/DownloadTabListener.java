/*
 * Maps the two tab buttons to activity.switchTab: the downloading button to tab 0 and the
 * downloaded button to tab 1. Other ids are ignored.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.coocall.R;

final class DownloadTabListener implements View.OnClickListener
{
	private DownloadFileActivity activity;

	DownloadTabListener(DownloadFileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnDowning:
			{
				activity.switchTab(0);
				break;
			}
			case R.id.btnDowned:
			{
				activity.switchTab(1);
				break;
			}
		}
	}
}
