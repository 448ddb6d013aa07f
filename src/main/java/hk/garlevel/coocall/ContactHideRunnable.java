/*
 * ContactLetterListener posts this with a delay on ContactActivity's handler; INVISIBLE keeps the
 * popup's layout space, unlike GONE.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * Hides the letter popup a while after a letter was picked.
 */
final class ContactHideRunnable implements Runnable {
    private ContactActivity activity;

    ContactHideRunnable(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.letterPopup.setVisibility(View.INVISIBLE);
    }
}
