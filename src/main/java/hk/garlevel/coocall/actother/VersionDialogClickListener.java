/*
 * Handles the upgrade dialog's buttons. Cancel and neutral just close it; OK starts downloading
 * downloadUrl into DownloadHelper.downloadDir and then falls through to close it.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.DownloadHelper;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 版本升级监听器
 */
final class VersionDialogClickListener implements View.OnClickListener
{
	private VersionDialogActivity activity;
	
	VersionDialogClickListener(VersionDialogActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_cancel:
			{
				activity.finish();
				break;
			}
			case R.id.btn_ok:
			{
				if (!Tools.isSdCardMounted())
				{
					ToastHelper.show(activity,
							R.string.noSdcard);
					// Without an SD card the toast shows and the dialog stays open, because the
					// break skips the fall-through into the closing case.
					break;
				}
				else
				{
					UCallApplication.getEngine().getDownloader()
							.download(activity.downloadUrl, DownloadHelper.downloadDir);
				}
				// 开始下载后继续执行关闭对话框
			}
			case R.id.btn_neutral:
			{
				activity.finish();
				break;
			}
			
		}
	}
}
