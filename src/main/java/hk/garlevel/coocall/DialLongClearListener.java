/*
 * Setting empty text clears the number in one step; returning true consumes the long press, so the
 * delete key's ordinary click does not also run.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * Holding the delete key clears the whole number.
 */
final class DialLongClearListener implements View.OnLongClickListener {
    private DialActivity activity;

    DialLongClearListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.numberField.setText("");
        return true;
    }
}
