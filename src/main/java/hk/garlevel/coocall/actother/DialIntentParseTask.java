/*
 * Works out the number to dial from the intent that opened the dialing screen, in the background,
 * and reports back through the activity's handler: message 4 to go on, 5 to refuse. The app's own
 * dial action carries a URL-encoded mobileNum extra and clears fromTelIntent. tel and sip URIs are
 * decoded, stripped of dashes and whitespace, and set fromTelIntent, which later sends the number
 * through NumberResolveTask before any call.
 */
package hk.garlevel.coocall.actother;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.URLDecoder;

/**
 * 解析带参数的拨号任务
 */
final class DialIntentParseTask extends AsyncTask
{
	private DialingActivity activity;
	
	DialIntentParseTask(DialingActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params)
	{
		Intent it = activity.getIntent();
		
		if ("hk.garlevel.ucall.UCallDial".equals(it.getAction()))
		{
			activity.phoneNumber = URLDecoder.decode(activity.getIntent()
					.getStringExtra("mobileNum"));

			activity.fromTelIntent = false;
		}
		else
		{
			Uri uri = it.getData();
			boolean dataOK = false;

			if (uri != null)
			{
				String scheme = uri.getScheme();
				
				if (scheme != null)
				{
					if (scheme.equals("tel") || scheme.equals("sip"))
					{
						activity.phoneNumber = uri.getSchemeSpecificPart();

						if (activity.phoneNumber != null)
						{
							// a '+' (as in +86) stays a '+', not the space of URL form encoding
							activity.phoneNumber = URLDecoder
									.decode(activity.phoneNumber.replace("+", "%2B"));
							
							// For example "020-1234 5678" ends as "02012345678".
							activity.phoneNumber = activity.phoneNumber
									.replaceAll("-", "").replaceAll("\\s*", "");
							
							dataOK = true;
						}
					}
					else
					{
						dataOK = true;
					}
				}
			}

			if (dataOK)
			{
				activity.fromTelIntent = true;
			}
			else
			{
				// No URI or no scheme: refuse without touching phoneNumber.
				return -1;
			}
		}

		// no number (an empty one, or a scheme other than tel/sip): not supported
		return (activity.phoneNumber == null || activity.phoneNumber.length() == 0) ? -1 : 0;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		int dataOK = (Integer)result;
		super.onPostExecute (dataOK);
		
		if (dataOK != 0)
		{
			activity.handler.sendEmptyMessage(5);
		}
		else
		{
			activity.handler.sendEmptyMessage(4);
		}
	}
}
