/*
 * Setting any click listener makes a view clickable, and a clickable view consumes taps, so the
 * empty body is enough.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * Takes the clicks on the open tips drawer, so they do not reach the tab below it.
 */
final class MainNoOpClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainNoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
