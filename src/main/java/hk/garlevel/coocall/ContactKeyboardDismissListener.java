/*
 * Every touch event on the list, down and move alike, calls ScreenUtils.hideKeyboard with the
 * search box.
 */
package hk.garlevel.coocall;

import android.view.MotionEvent;
import android.view.View;

import hk.garlevel.ucall.helper.ScreenUtils;

/**
 * Touching the contact list puts the keyboard of the search box away; the touch itself goes on to
 * the list.
 */
final class ContactKeyboardDismissListener implements View.OnTouchListener {
    private ContactActivity activity;

    ContactKeyboardDismissListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ScreenUtils.hideKeyboard(activity.searchEdit);
        // Returning false leaves the event unconsumed, so scrolling and row taps still work.
        return false;
    }
}
