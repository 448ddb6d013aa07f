/*
 * Dialog button that dismisses its dialog and then finishes the dialing screen, with no other
 * state touched.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class DialogCancelListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;
	
	DialogCancelListener(DialingActivity activity,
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
