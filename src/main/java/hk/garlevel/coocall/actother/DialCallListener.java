/*
 * Dialog button that hands the number to the system dialer through an ACTION_CALL tel: intent,
 * then closes the dialog and the dialing screen, so the call goes out without the server.
 */
package hk.garlevel.coocall.actother;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.garlevel.ucall.view.CustomDialog;

/**
 * 直接拨打电话对话框监听器
 */
final class DialCallListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;

	DialCallListener(DialingActivity activity,
			CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		Intent it = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel://"
						+ activity.phoneNumber));
		
		activity.startActivity(it);
		dialog.dismiss();
		activity.finish();
	}
}
