/*
 * Click handler that switches the owning PrecursorActivity to view 3 through showView, with the
 * flag true.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

final class ModeThreeClickListener implements
        View.OnClickListener {
    private PrecursorActivity activity;
    ModeThreeClickListener(PrecursorActivity owner) {
        activity = owner;
    }
    @Override
    public void onClick(View v) {
        activity.showView(3, true);
    }
}
