/*
 * Turns numbered messages from the change observer and the logout flow into work on
 * ContactActivity, on the thread of the looper it was built with; message numbers other than 1 and
 * 3 are ignored.
 */
package hk.garlevel.coocall;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 runs the contact search again. Message 3 comes on logout, before the screen closes,
 * and takes the letter popup off the window manager.
 */
final class ContactListHandler extends Handler {
    private ContactActivity activity;

    ContactListHandler(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A new task each time, because an AsyncTask can run only once; the empty string
                // is its search argument.
                new ContactLoadTask(activity).execute("");
                break;
            case 3:
                activity.windowManager.removeView(activity.letterPopup);
                break;
        }
    }
}
