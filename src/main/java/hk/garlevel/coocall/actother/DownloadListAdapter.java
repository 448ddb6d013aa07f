/*
 * Turns the activity's fileList into rows that show name, size, percent, a progress bar and one
 * action button. Rows are recycled through a DownloadViewHolder stored in the view tag, so getView
 * resets every field on each bind. The button's tag carries the position, and its listener is the
 * activity's installClickListener. The label set here must agree with what DownloadButtonListener
 * does on a click in the same state.
 */
package hk.garlevel.coocall.actother;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.helper.DownloadFileInfo;
import hk.garlevel.ucall.helper.Tools;

import java.io.File;

/**
 * 下载列表适配器
 */
final class DownloadListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private DownloadFileActivity activity;

	public DownloadListAdapter(DownloadFileActivity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
	}
	
	@Override
	public final int getCount()
	{
		return this.activity.fileList.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns null only when the list is empty.
		return activity.fileList.size() > 0? activity.fileList.get(position) : null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		DownloadViewHolder holder;
		
		if (convertView == null)
		{
			convertView = this.inflater.inflate(
					R.layout.listdownfile_item, null);
			
			holder = new DownloadViewHolder(this);
			
			holder.fileNameView = (TextView) convertView
					.findViewById(R.id.txtfileName);
			
			holder.fileSizeView = (TextView) convertView
					.findViewById(R.id.txtfileSize);
			
			holder.progressView = (TextView) convertView
					.findViewById(R.id.txtdownloadPro);
			
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar1);
			
			holder.installButton = (Button) convertView
					.findViewById(R.id.btnInstall);
			
			// The listener is set once per inflated row. It reads the position from the tag, so a
			// reused row needs no new listener.
			holder.installButton.setOnClickListener(activity.installClickListener);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (DownloadViewHolder) convertView.getTag();
		}
		
		// Set on every bind, because a recycled row keeps the previous row's position.
		holder.installButton.setTag(position);
		holder.installButton.setEnabled(true); // a recycled row may come from a disabled jar row
		DownloadFileInfo fileinfo = activity.fileList
				.get(position);

		holder.fileNameView.setText(fileinfo.fileName + "."
				+ fileinfo.fileExt);
		
		holder.fileSizeView.setText(Tools
				.formatSize(fileinfo.fileSize));

		// Percent uses long math: 512000 of 2048000 bytes gives 25%. A zero size shows no percent
		// instead of dividing by zero.
		if (fileinfo.fileSize > 0)
		{
			holder.progressView.setText((fileinfo.downloadedSize * 100L
					/ fileinfo.fileSize)
					+ "%");
		}
		else
		{
			holder.progressView.setText("");
		}

		holder.progressBar.setMax(fileinfo.fileSize);
		holder.progressBar.setProgress(fileinfo.downloadedSize);

		// A finished file gets one of three buttons. An apk, going by MIME type, gets install; a
		// jar is shown but cannot be clicked; anything else gets open.
		if (fileinfo.fileSize != 0 && fileinfo.downloadedSize >= fileinfo.fileSize)
		{
			if (Tools.getMimeType(
							new File(
									fileinfo.saveDir
											+ fileinfo.fileName + "."
											+ fileinfo.fileExt))
							.equals( "application/vnd.android.package-archive"))
			{
				holder.installButton.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.setup, 0, 0);
				
				holder.installButton
						.setText(activity.getString(R.string.download_file_install));
			}
			else if (fileinfo.fileExt.equalsIgnoreCase("jar"))
			{
				holder.installButton.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.setup, 0, 0);
				
				holder.installButton.setText("");
				holder.installButton.setEnabled(false);
			}
			else
			{
				holder.installButton.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.setup, 0, 0);
				
				holder.installButton
						.setText(activity.getString(R.string.download_file_open));
			}
		}
		else
		{
			// Unfinished: state 0 offers pause and any other state offers download, which mirrors
			// the listener's branches.
			if (fileinfo.state == 0)
			{
				holder.installButton.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.stop, 0, 0);
				
				holder.installButton
						.setText(activity.getString(R.string.download_file_pause));
			}
			else
			{
				holder.installButton.setCompoundDrawablesWithIntrinsicBounds(
						0, R.drawable.down, 0, 0);
				
				holder.installButton
						.setText(activity.getString(R.string.download_file_down));
			}
		}
		
		return convertView;
	}

}
