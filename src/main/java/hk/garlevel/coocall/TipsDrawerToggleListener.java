/*
 * Asks the drawer for its own isOpened state on each click instead of keeping a flag, so the
 * toggle stays correct when other code opens or closes the drawer.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * A tap on the logo or tip title of the header opens the tips drawer, or closes it when open.
 */
final class TipsDrawerToggleListener implements View.OnClickListener {
    private MainActivity activity;

    TipsDrawerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.tipsDrawer.isOpened()) {
            activity.tipsDrawer.close();
        } else {
            activity.tipsDrawer.open();
        }
    }
}
