/*
 * Holds the row views found once at inflation, so getView can rebind recycled rows without
 * findViewById. The adapter reference is kept but not read.
 */
package hk.garlevel.coocall.actother;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder
{
	TextView	fileNameView;
	TextView	fileSizeView;
	TextView	progressView;
	ProgressBar	progressBar;
	Button		installButton;
	
	@SuppressWarnings("unused")
	private DownloadListAdapter adapter;
	
	DownloadViewHolder(DownloadListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
