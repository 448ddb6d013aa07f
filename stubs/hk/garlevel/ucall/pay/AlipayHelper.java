// Stand-in for the check whether the Alipay app can be used: always answers that it can; not the real check.
package hk.garlevel.ucall.pay;

import android.app.Activity;

/**
 * Tells whether an Alipay payment can be made on this device.
 */
public final class AlipayHelper {
	private Activity activity;

	public AlipayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean checkAvailable() {
		return true;
	}
}
