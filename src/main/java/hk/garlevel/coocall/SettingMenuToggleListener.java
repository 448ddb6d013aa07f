/*
 * Keeps no state of its own: each click reads the settings panel's current visibility from the
 * view and writes the opposite, so opening and closing alternate even after another toggle has
 * closed the panel.
 */
package hk.garlevel.coocall;

import android.view.View;

final class SettingMenuToggleListener implements View.OnClickListener {

    private MoreActivity activity;

    SettingMenuToggleListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Toggles settings and always hides the other two panels, so at most one panel shows.
        activity.settingLayout.setVisibility(activity.settingLayout
                .getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        activity.userInfoLayout.setVisibility(View.GONE);
        activity.instructionLayout.setVisibility(View.GONE);
    }

}
