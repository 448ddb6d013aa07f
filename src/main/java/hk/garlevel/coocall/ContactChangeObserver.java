/*
 * When the watched content changes, onChange has the engine's call log manager reload its records,
 * then sends message 1 to ContactActivity's static handler so the contact list loads again;
 * nothing is sent while that handler is null.
 */
package hk.garlevel.coocall;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The address book changed: the contact cache is read again, off the UI thread, and the contact
 * tab, when it exists, runs its search again.
 */
final class ContactChangeObserver extends ContentObserver {
    private MainActivity activity;

    ContactChangeObserver(MainActivity activity) {
        // No handler: onChange runs on a binder thread, so the reload does not hold up the screen.
        super(null);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.engine.getCallLogManager().reloadRecords();
        // Read once into a local, so the null check and the send use the same handler.
        Handler handler = ContactActivity.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
