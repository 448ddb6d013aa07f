/*
 * Click handler that opens the wireless settings through Tools, dismisses its CustomDialog and
 * finishes the DialingActivity, so that screen closes when the user leaves to fix the network.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.CustomDialog;

final class DialogNetworkSetListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;
	
	DialogNetworkSetListener(DialingActivity activity,
			CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		Tools.openWirelessSettings();
		dialog.dismiss();
		activity.finish();
	}
}
