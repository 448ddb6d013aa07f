/*
 * Per-second tick of the dialing screen, which reposts itself every 1000 ms on the activity's
 * handler until removeCallbacks stops it.
 */
package hk.garlevel.coocall.actother;

/**
 * 拨号界面计时任务
 */
final class DialTimerRunnable implements Runnable
{
	private DialingActivity activity;
	
	DialTimerRunnable(DialingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.elapsedSeconds++;
		
		// Under 30 s it redraws the two-digit count. Exactly 30 sends message 1, the no-response
		// dialog, and past 60 it sends message 2, which stops the ticks and closes the screen.
		if (this.activity.elapsedSeconds < 30)
		{
			this.activity.statusView.setText(new StringBuilder(String.valueOf(this.activity.statusPrefix))
					.append((this.activity.elapsedSeconds > 9) ? this.activity.elapsedSeconds : "0" + this.activity.elapsedSeconds).toString());
		}
		else if (this.activity.elapsedSeconds == 30)
		{
			this.activity.handler.sendEmptyMessage(1);
		}
		else if (this.activity.elapsedSeconds > 60)
		{
			this.activity.handler.sendEmptyMessage(2);
		}

		// The dialing tone is cut after 6 seconds.
		if ((this.activity.elapsedSeconds == 6) && (activity.tonePlayer != null))
		{
			activity.tonePlayer.stop();
			activity.tonePlayer = null;
		}

		this.activity.handler.postDelayed(this, 1000L);
	}
}
