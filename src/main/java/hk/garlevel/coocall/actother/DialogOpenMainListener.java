/*
 * Dialog button that broadcasts the pageselected action with item 3, opens MainActivity, then
 * dismisses the dialog and finishes the dialing screen, in that order.
 */
package hk.garlevel.coocall.actother;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.MainActivity;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * 跳转主界面对话框监听器
 */
final class DialogOpenMainListener implements View.OnClickListener
{
	private DialingActivity activity;
	private final CustomDialog dialog;
	
	DialogOpenMainListener(DialingActivity activity,
			CustomDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		Intent it = new Intent ("hk.garlevel.ucall.pageselected");
		it.putExtra("item", 3);
		activity.sendBroadcast (it);
		
		it = new Intent(activity, MainActivity.class);
		activity.startActivity(it);
		dialog.dismiss();
		activity.finish();
	}
}
