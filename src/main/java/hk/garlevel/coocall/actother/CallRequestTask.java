/*
 * Asks the server to place a call for the dialing screen's number and shows the outcome on that
 * screen. onPreExecute runs on the UI thread first: it resets the seconds counter, restarts the
 * timer runnable on the activity's handler, optionally starts the dialing tone and starts the call
 * recorder. doInBackground sends the request. onPostExecute sets the status prefix and colour, and
 * on failure it stops the recorder, timer and tone again. All state lives in fields of the shared
 * DialingActivity, which DialTimerRunnable and DialingHandler also read and write.
 */
package hk.garlevel.coocall.actother;

import android.graphics.Color;
import android.os.AsyncTask;

import hk.garlevel.coocall.DialActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.ServerResponse;
import hk.garlevel.ucall.helper.DialingTonePlayer;

/**
 * 请求服务器发起PSTN呼叫异步任务
 */
final class CallRequestTask extends AsyncTask<String, String, ServerResponse>
{
	private DialingActivity activity;
	
	CallRequestTask(DialingActivity activity)
	{
		this.activity = activity;
	}

	private ServerResponse requestCall()
	{
		// the default reply: "连接服务器失败，请重试", shown when the request throws
		ServerResponse result = new ServerResponse(null);
		
		try
		{
			String dialNumber = activity.phoneNumber;

			// When the setting is on, a '*' is put in front of the number, but a number that
			// already starts with '*' is left as it is, so the prefix is never doubled.
			if ((UCallApplication.getEngine().getSettings()
					.getOpenVeryFree()) && (activity.phoneNumber.charAt(0) != '*'))
			{
				dialNumber = "*" + activity.phoneNumber;
			}

			result = UCallApplication.getEngine().requestCall(dialNumber);
		}
		catch (Exception ex)
		{

		}
		
		return result;
	}

	@Override
	protected final ServerResponse doInBackground(String ... params)
	{
		return requestCall();
	}

	@Override
	protected final void onPostExecute(ServerResponse result)
	{
		super.onPostExecute(result);

		if (result != null)
		{
			String showText = null;

			// From 2 with result "success", or from 1 whatever its result, counts as a call in
			// progress and shows the calling text. From 2 with any other result, and every other
			// from value, shows desc in red and stops the recorder, timer and tone.
			if (result.from == 2)
			{
				if ("success".equals(result.result))
				{
					if (DialActivity.handler != null)
					{
						DialActivity.handler
								.sendEmptyMessage(1);
					}

					activity.statusPrefix = activity.callingText;

					// The counter shows only below 30 seconds and is padded to two digits, so 7
					// gives prefix + "07" and 12 gives prefix + "12". From 30 on only the prefix
					// shows, which matches DialTimerRunnable.
					if (activity.elapsedSeconds < 30)
					{
						showText = new StringBuilder(String.valueOf(activity.statusPrefix))
								.append((activity.elapsedSeconds > 9) ? activity.elapsedSeconds : "0" + activity.elapsedSeconds)
								.toString();
					}
					else
					{
						showText = activity.statusPrefix;
					}
				}
				else
				{
					activity.statusPrefix = result.desc;
					
					showText = activity.statusPrefix;
				}

				// Stopping here undoes what onPreExecute started, so the timer no longer appends a
				// count to the error text.
				if (!result.result.equals("success"))
				{
					UCallApplication.getEngine().getCallRecorder().stop();
					activity.handler.removeCallbacks (activity.timerRunnable);

					if (activity.tonePlayer != null)
					{
						activity.tonePlayer.stop();
						activity.tonePlayer = null;
					}

					activity.statusView.setTextColor(Color.RED);
				}
				else
				{
					activity.statusView.setTextColor(Color.WHITE);
				}
			}
			else if (result.from == 1)
			{
				if (DialActivity.handler != null)
				{
					DialActivity.handler.sendEmptyMessage(1);
				}

				activity.statusPrefix = activity.callingText;

				if (activity.elapsedSeconds < 30)
				{
					showText = new StringBuilder(String.valueOf(activity.statusPrefix))
							.append((activity.elapsedSeconds > 9) ? activity.elapsedSeconds : "0" + activity.elapsedSeconds)
							.toString();
				}
				else
				{
					showText = activity.statusPrefix;
				}
			}
			else
			{
				activity.statusPrefix = result.desc;
				showText = activity.statusPrefix;
				activity.statusView.setTextColor(Color.RED);
				UCallApplication.getEngine().getCallRecorder()
						.stop();
				activity.handler.removeCallbacks(activity.timerRunnable);

				if (activity.tonePlayer != null)
				{
					activity.tonePlayer.stop();
					activity.tonePlayer = null;
				}
			}
			
			activity.statusView.setText(showText);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		// The count restarts at 0, so the status first reads prefix + "00".
		activity.elapsedSeconds = 0;

		if (activity.statusView != null)
		{
			activity.statusView.setText(String.valueOf(activity.statusPrefix)
					+ (activity.elapsedSeconds > 9 ? activity.elapsedSeconds : ("0" + activity.elapsedSeconds)));
			activity.statusView.setTextColor(Color.WHITE);
		}

		// a redial restarts the running timer instead of starting a second one
		activity.handler.removeCallbacks(activity.timerRunnable);
		activity.handler.post(activity.timerRunnable);

		if (UCallApplication.getEngine().getSettings()
				.getPlayDialingSound())
		{
			if (activity.tonePlayer == null)
			{
				activity.tonePlayer = new DialingTonePlayer();
			}

			activity.tonePlayer.play();
		}

		UCallApplication.getEngine().getCallRecorder()
				.start(activity.phoneNumber, ("".equals (activity.contactName))? activity.phoneNumber : activity.contactName);

		super.onPreExecute();
	}
}
