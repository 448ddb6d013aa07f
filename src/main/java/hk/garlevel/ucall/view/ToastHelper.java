/*
 * Shows a toast from a resource id, short, or from a string with the given duration; each call
 * makes and shows a new toast at once.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public final class ToastHelper {

	public static void show(Context context, int textId) {
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}

	/** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
