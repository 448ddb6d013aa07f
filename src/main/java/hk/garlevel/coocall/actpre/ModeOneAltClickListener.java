package hk.garlevel.coocall.actpre;

import android.view.View;

/**
 * Same action as ModeOneClickListener: shows view 1 with the flag true.
 */
final class ModeOneAltClickListener implements
        View.OnClickListener {
    private PrecursorActivity activity;

    ModeOneAltClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }
    @Override
    public void onClick(View v) {
        activity.showView(1, true);
    }
}
