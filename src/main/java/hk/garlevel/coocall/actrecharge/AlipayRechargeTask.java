/*
 * A raw AsyncTask: doInBackground takes the activity's rechargeOrder amount and cardChannel and
 * asks the engine for Alipay data, and onPostExecute handles the reply on the UI thread. On
 * "success" it stores aliData in pendingPayInfo and passes it to handlePayInfo. Any other result
 * stores result and desc for resultHandler.
 */
package hk.garlevel.coocall.actrecharge;

import android.os.AsyncTask;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.api.AlipayResponse;

/**
 * Runs the Alipay recharge request off the main thread and reports the result back to the
 * activity.
 */
final class AlipayRechargeTask extends AsyncTask
{
	private RechargeChildActvity	activity;
	
	AlipayRechargeTask(RechargeChildActvity activity)
	{
		this.activity = activity;
	}
	
	private AlipayResponse requestAlipayRecharge()
	{
		AlipayResponse resp = new AlipayResponse(null);
		try
		{
			// Converts the amount to hundredths, dropping any further digits: "12.5" becomes 1250.
			int amount = (int) (Double.parseDouble(activity.rechargeOrder.getAmount()) * 100);
			resp = UCallApplication.getEngine().requestAlipay(amount, activity.cardChannel);
		}
		catch (Exception e)
		{}
		// If parsing or the request failed, the default response ("连接服务器失败，请重试") leads to
		// the failure page.
		return resp;
	}
	
	protected final Object doInBackground(Object... params)
	{
		return requestAlipayRecharge();
	}
	
	protected final void onPostExecute(Object result)
	{
		AlipayResponse resp = (AlipayResponse) result;
		super.onPostExecute(resp);
		if (resp != null)
		{
			// The progress ticker is removed whatever the outcome, and only when both it and its
			// handler exist.
			if (activity.progressHandler != null && activity.progressTicker != null)
			{
				activity.progressHandler.removeCallbacks(activity.progressTicker);
			}
			
			if("success".equals(resp.result))
			{
				activity.pendingPayInfo = resp.aliData;
				RechargeChildActvity.handlePayInfo(activity, activity.pendingPayInfo);
			}
			else
			{
				activity.resultStatus = resp.result;
				activity.resultMessage = resp.desc;
				// A failed result is reported as message 3 after one second.
				activity.resultHandler.sendEmptyMessageDelayed(3, 1000);
			}
			
		}
	}
}
