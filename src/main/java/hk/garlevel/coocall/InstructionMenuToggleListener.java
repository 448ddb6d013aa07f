/*
 * One of three panel toggles on the More screen; it reads the instruction panel's current
 * visibility and writes the opposite, so a click on an open panel leaves no panel showing.
 */
package hk.garlevel.coocall;

import android.view.View;

final class InstructionMenuToggleListener implements View.OnClickListener {

    private MoreActivity activity;

    InstructionMenuToggleListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Toggles the instruction panel and closes settings and user info, so only one shows.
        activity.instructionLayout.setVisibility(activity.instructionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        activity.settingLayout.setVisibility(View.GONE);
        activity.userInfoLayout.setVisibility(View.GONE);
    }

}
