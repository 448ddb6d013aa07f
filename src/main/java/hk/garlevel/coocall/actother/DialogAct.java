/*
 * Reads the intent's "data" bundle, joins "filename" and "fileEx" into a name, and places it under
 * DownloadHelper.downloadDir. The file's MIME type then chooses the positive button's label. Both
 * button listeners get this activity and the non-cancelable CustomDialog, so each can close the
 * dialog and the screen.
 */
package hk.garlevel.coocall.actother;

import android.app.Activity;
import android.os.Bundle;

import hk.garlevel.coocall.R;
import hk.garlevel.ucall.helper.DownloadHelper;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

import java.io.File;

/**
 * Tells that a download has finished and offers to open (or install) its file. The extra "data"
 * holds the file's "filename" and "fileEx".
 */
public class DialogAct extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        String fileName = data.getString("filename") + "." + data.getString("fileEx");
        String path = DownloadHelper.downloadDir + fileName;
        // Only an Android package archive gets the install label. Either way, the same
        // FileOpenClickListener opens the path through Tools.openFile.
        boolean apk = Tools.getMimeType(new File(path)).equals("application/vnd.android.package-archive");

        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.download_finished);
        dialog.setMessage(fileName);
        dialog.setPositiveButton(apk ? R.string.download_file_install : R.string.download_file_open,
                new FileOpenClickListener(this, dialog, path));
        dialog.setNegativeButton(R.string.download_close, new DialogCloseListener(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
    }
}
