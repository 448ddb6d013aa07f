/*
 * Two separate helpers: one starts the no-network screen as a new activity, the other builds a
 * progress dialog with a message, not yet shown.
 */
package hk.garlevel.ucall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.actother.NetworkDisconnectActivity;

/**
 * The no-network notice, and the progress dialog the screens show while a request runs.
 */
public final class NoNetworkDialog {

	/** Opens the notice screen, whose button leads to the network settings. */
	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, NetworkDisconnectActivity.class));
	}

	/** A spinner with the message; the caller shows and removes it. */
	public static Dialog create(Context context, int messageId) {
		// Uses the same diyDialog style as CustomDialog.
		Dialog dialog = new Dialog(context, R.style.diyDialog);
		dialog.setContentView(R.layout.dialog_progress);
		((TextView) dialog.findViewById(R.id.tvprogress)).setText(messageId);
		return dialog;
	}
}
