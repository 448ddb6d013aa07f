/*
 * Click handler that switches the owning PrecursorActivity to view 1 through showView, with the
 * flag set to true.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

final class ModeOneClickListener implements
        View.OnClickListener {
    private PrecursorActivity activity;
    ModeOneClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.showView(1, true);
    }
}
