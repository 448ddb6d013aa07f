/*
 * Click handler for the per-row button of the download list. The row index comes from the button's
 * tag, set in DownloadListAdapter.getView. One button acts by state: state 0 pauses, an unfinished
 * download otherwise resumes, and a finished one opens the saved file.
 */
package hk.garlevel.coocall.actother;

import android.view.View;
import android.widget.Button;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.DownloadFileInfo;
import hk.garlevel.ucall.helper.DownloadHelper;
import hk.garlevel.ucall.helper.Tools;

import java.io.File;

/**
 * 下载列表按钮监听器
 */
final class DownloadButtonListener implements View.OnClickListener
{
	private DownloadFileActivity activity;

	DownloadButtonListener(DownloadFileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Button btn = (Button) v;
		// The tag holds the position as an Integer, and toString with parseInt recovers it.
		int pos = Integer.parseInt(v.getTag().toString());
		DownloadFileInfo fileinfo = activity.fileList
				.get(pos);

		switch (v.getId())
		{
			case R.id.btnInstall:
			{
				if (fileinfo.state == 0)
				{
					btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.down,
							0, 0);

					btn.setText(activity.getString(R.string.download_file_down));
					DownloadHelper.pause(fileinfo);
				}
				else if (fileinfo.downloadedSize < fileinfo.fileSize)
				{
					btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.stop,
							0, 0);

					btn.setText(activity.getString(R.string.download_file_pause));

					UCallApplication.getEngine().getDownloader()
							.resume(fileinfo);
				}
				else
				{
					// A row with zero fileSize and zero downloaded bytes also lands here and is
					// ignored rather than opened.
					if (fileinfo.fileSize != 0)
					{
						File file = new File(fileinfo.saveDir
								+ fileinfo.fileName + "." + fileinfo.fileExt);

						Tools.openFile(file);
					}
				}

				break;
			}
		}
	}
}
