/*
 * Carries out the dialing screen's steps on the UI thread, chosen by message code. Code 4 starts
 * after intent parsing, 3 follows number resolution, 1 reports no response, 2 closes after the
 * timeout and 5 rejects the number. Background tasks and the timer only post codes here, so every
 * view and dialog change happens inside this switch.
 */
package hk.garlevel.coocall.actother;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;
import hk.garlevel.ucall.view.ToastHelper;

/**
 * 拨号UI回调
 */
final class DialingHandler extends Handler
{
	private DialingActivity activity;
	
	DialingHandler(DialingActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
			{
				if (activity.tonePlayer != null)
				{
					activity.tonePlayer.stop();
					activity.tonePlayer = null;
				}
				
				activity.statusView.setTextColor(Color.RED);
				activity.statusView.setText("长时间未响应，可重新拨打");
				activity.showDialog(1);
				break;
			}
			case 2:
			{
				activity.handler.removeCallbacks(activity.timerRunnable);
				activity.finish();
				break;
			}
			case 3:
			{
				// Only a check result of 0 goes on. Then a network and then a login are required,
				// and each failure shows its own dialog, 0 or 2.
				if (activity.numberCheckResult == 0)
				{
					if (!Tools.isNetworkConnected())
					{
						activity.showDialog(0);
					}
					else if (UCallApplication.getEngine().checkLogin(false))
					{
						activity.prepareCall();
						CallRequestTask task = new CallRequestTask(activity);
						activity.callTask = task;
						task.execute(new String[] { "" });
					}
					else
					{
						activity.showDialog(2);
					}
				}
				else
				{
					activity.statusView.setTextColor(Color.RED);
					activity.statusView.setText(activity.numberErrorText);
				}
				break;
			}
			case 4:
			{
				activity.initDialView();
				// Numbers from tel or sip intents are checked by NumberResolveTask first, which
				// posts 3. The app's own dial action calls straight away.
				if (activity.fromTelIntent)
				{
					NumberResolveTask task = new NumberResolveTask(activity);
					activity.resolveTask = task;
					task.execute(new String[] { "" });
				}
				else
				{
					activity.prepareCall();
					CallRequestTask task = new CallRequestTask(activity);
					activity.callTask = task;
					task.execute(new String[] { "" });
				}
				activity.powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
				activity.wakeLock = activity.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
				// The lock is not reference-counted, so a single release frees it however often
				// acquire ran.
				activity.wakeLock.setReferenceCounted(false);
				activity.wakeLock.acquire();
				break;
			}
			case 5:
			{
				ToastHelper.show(activity, "暂不支持呼叫", Toast.LENGTH_LONG);
				activity.finish();
				break;
			}
		}
	}
}
