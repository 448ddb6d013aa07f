/*
 * Clears the dial field on message 1 and ignores every other message number; because it edits a
 * view, it has to be built on the UI thread so that it uses the UI thread's looper.
 */
package hk.garlevel.coocall;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 comes when the call-back has been set up (or the phone rings for it): the typed number
 * is cleared for the next call.
 */
final class DialMessageHandler extends Handler {
    private DialActivity activity;

    DialMessageHandler(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.numberField.setText("");
        }
    }
}
