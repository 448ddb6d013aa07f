/*
 * Click handler holding a PrecursorActivity; a click calls showView(1, true), leaving view 1 and
 * the flag to that activity.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

/**
 * Same action as ModeOneClickListener: shows view 1 with the flag true.
 */
final class RegistLinkClickListener implements
        View.OnClickListener {
    private PrecursorActivity activity;

    RegistLinkClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onClick(View v) {
        activity.showView(1, true);
    }
}
