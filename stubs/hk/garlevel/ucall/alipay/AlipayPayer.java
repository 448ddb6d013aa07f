// Stand-in for the Alipay payment SDK: every payment answers "not paid" (6001) unless a test has called AlipayPayer.setPaid(true); not the real SDK.
package hk.garlevel.ucall.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Starts a payment of the order info and later posts the result to the callback as message 1,
 * obj a String "resultStatus={N};memo={...};result={...}" (9000 = paid).
 */
public final class AlipayPayer {
	private static boolean paid = false;

	/** For tests only: makes the following payments answer paid (9000). */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public AlipayPayer() {
	}

	/** True when the payment was started; the result comes later as message 1. */
	public boolean pay(String orderInfo, Handler callback, Activity activity) {
		String result = paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
		callback.sendMessage(callback.obtainMessage(1, result));
		return true;
	}
}
