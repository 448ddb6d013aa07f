/*
 * Filters the number, then checks it with PhoneCheck with any leading '*' left out, and stores the
 * result code and its error text on the activity. It then normalises the number. The handler gets
 * 5 if nothing is left to dial, otherwise 3, where a nonzero check result shows numberErrorText.
 */
package hk.garlevel.coocall.actother;

import android.os.AsyncTask;

import hk.garlevel.ucall.helper.PhoneCheck;
import hk.garlevel.ucall.helper.Tools;

/**
 * 解析手机/固定电话正确性任务
 */
final class NumberResolveTask extends AsyncTask
{
	private DialingActivity activity;
	
	NumberResolveTask(DialingActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params)
	{
		activity.phoneNumber = Tools.filterPhoneNumber(activity.phoneNumber);
		String phoneNumber = activity.phoneNumber;

		if (activity.phoneNumber.startsWith("*"))
		{
			phoneNumber = activity.phoneNumber.substring(1);
		}

		activity.numberCheckResult = PhoneCheck.checkDialable(phoneNumber);

		activity.numberErrorText = PhoneCheck.errorMessage(activity.numberCheckResult);

		activity.phoneNumber = Tools.normalizePhone(activity.phoneNumber);
		
		return activity.numberCheckResult;
	}

	protected final void onPostExecute(Object result)
	{
		super.onPostExecute((Integer) result);
		activity.handler.sendEmptyMessage(activity.phoneNumber.length() == 0 ? 5 : 3);
	}
}
