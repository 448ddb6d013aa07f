/*
 * Calls activity.hangUp before finish, so the hang-up is issued before the dialing screen closes.
 */
package hk.garlevel.coocall.actother;

import android.view.View;

/**
 * 挂机按钮监听器
 */
final class HangupClickListener implements View.OnClickListener
{
	private DialingActivity activity;
	
	HangupClickListener(DialingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.hangUp();
		activity.finish();
	}
}
