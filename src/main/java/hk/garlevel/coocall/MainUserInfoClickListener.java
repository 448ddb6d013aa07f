/*
 * Starts UserInfoActivity from the main activity with an explicit intent and no extras, so the
 * account screen has to read the stored values itself.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.UserInfoActivity;

/**
 * A tap on the account area of the header opens the account screen with the stored values.
 */
final class MainUserInfoClickListener implements View.OnClickListener {
    private MainActivity activity;

    MainUserInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }
}
