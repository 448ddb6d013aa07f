/*
 * Click handler for MoreActivity's user info menu item. It writes straight into that activity's
 * three panel layouts, so all three must exist before the first click.
 */
package hk.garlevel.coocall;

import android.view.View;

final class UserInfoMenuToggleListener implements View.OnClickListener {

    private MoreActivity activity;

    UserInfoMenuToggleListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Toggles user info and always closes the other two panels, so only one shows.
        activity.userInfoLayout.setVisibility(activity.userInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        activity.instructionLayout.setVisibility(View.GONE);
        activity.settingLayout.setVisibility(View.GONE);
    }

}
