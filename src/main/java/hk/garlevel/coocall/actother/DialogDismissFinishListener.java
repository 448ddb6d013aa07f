/*
 * Dismisses the given dialog and then finishes the dialing screen. It has the same effect as a
 * cancel and changes no other state.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * 关闭对话框并结束拨号界面
 */
final class DialogDismissFinishListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;
	
	DialogDismissFinishListener(DialingActivity activity,
			CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
		
		activity.finish();
	}
}
