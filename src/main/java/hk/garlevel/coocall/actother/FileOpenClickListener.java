/*
 * Positive-button handler for DialogAct, holding the path DialogAct built from the download
 * directory and file name. One click path serves both the open and the install label, since
 * Tools.openFile gets the file either way.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

import java.io.File;

/**
 * Dismisses the dialog, opens the file at filePath with Tools.openFile, then finishes the
 * activity.
 */
final class FileOpenClickListener implements View.OnClickListener {

    private DialogAct activity;
    private final CustomDialog dialog;
    private final String filePath;

    FileOpenClickListener(DialogAct activity, CustomDialog dialog, String filePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Tools.openFile(new File(this.filePath));
        this.activity.finish();
    }
}
