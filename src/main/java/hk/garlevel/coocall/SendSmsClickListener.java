/*
 * Opens the platform's SMS compose screen, addressed to the call-log entry's number. It uses a
 * SENDTO intent with an smsto: URI, started from the owner adapter's activity.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.garlevel.ucall.data.CallLogEntry;

final class SendSmsClickListener implements View.OnClickListener {
  private CallLogAdapter owner;

  private final CallLogEntry entry;

  SendSmsClickListener(CallLogAdapter callLogAdapter, CallLogEntry entry) {
    owner = callLogAdapter;
    this.entry = entry;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + entry.getNumber()));
    owner.activity.startActivity(intent);
  }
}
