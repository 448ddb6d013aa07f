/*
 * Reads identifiers from the system TelephonyManager on each call: a subscriber id with fallbacks,
 * the device id and the line number.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import hk.garlevel.ucall.helper.Tools;

// SIM card information
public final class TelephonyInfo {
	private TelephonyManager telephony;
	
	public TelephonyInfo(Context context) {
		this.telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * Returns null in airplane mode. Otherwise it tries the subscriber id when a SIM is present
	 * and ignores any exception. If that yields nothing, it builds a value from a fixed
	 * five-character prefix plus the device id from its sixth character on, or uses a fixed
	 * constant when the device id has five characters or fewer.
	 */
	public final String getImsi() {
		String s;
		if (!Tools.isAirplaneModeOn()) {
			s = "";
			if (Tools.hasSimCard()) {
			    try {
			        s = this.telephony.getSubscriberId();
			    }
			    catch (Exception ex) {
			    }
			}
			if (s == null || s.length() == 0) {
				final String deviceId = this.telephony.getDeviceId();
				if (deviceId != null && deviceId.length() > 5) {
					s = "46003" + deviceId.substring(5);
				}
				else {
					s = "460030000000000";
				}
			}
		}
		else {
		    s = null;
		}
		return s;
	}
	
	public final String getDeviceId() {
		return this.telephony.getDeviceId();
	}
	
	// SIM card phone number
	public final String getSimPhoneNumber() {
		// Keeps only the last 11 characters of a longer number, and returns "" rather than null
		// when there is no SIM or no number.
		String s = null;
		if (Tools.hasSimCard()) {
			s = this.telephony.getLine1Number();
			if (s != null && s.length() > 11) {
				s = s.substring(s.length() - 11);
			}
		}
		String s3;
		if (s == null) {
			s3 = "";
		}
		else {
			s3 = s;
		}
		return s3;
	}
	
}
