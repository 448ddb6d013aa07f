/*
 * Hands a single text message to the platform SMS service, and refuses a null or empty destination
 * before any send is tried.
 */
package hk.garlevel.ucall.helper;

import android.telephony.SmsManager;

/**
 * Sends a text message from this phone.
 */
public final class SmsSender {

	/** Throws when the message cannot be handed to the phone's SMS service. */
	public static void sendSms(String destination, String body) throws Exception {
		if (destination == null || destination.length() == 0)
			throw new IllegalArgumentException("no destination number");
		// No sent or delivery intents are given, so nothing reports the outcome of the send back.
		SmsManager.getDefault().sendTextMessage(destination, null, body, null, null);
	}
}
