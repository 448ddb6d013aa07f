/*
 * Starts a new CallRequestTask for the same number, keeps it in callTask and then closes the
 * dialog. Unlike the first call from DialingHandler, prepareCall is not run again.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

final class RedialClickListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;
	
	RedialClickListener(DialingActivity activity,
			CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
		
	}

	@Override
	public final void onClick(View view)
	{
		CallRequestTask task = new CallRequestTask(activity);
		activity.callTask = task;
		task.execute(new String[] { "" });
		dialog.dismiss();
	}
}
