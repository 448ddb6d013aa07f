/*
 * Starts UserInfoActivity from any activity that is passed in. The intent always carries the
 * boolean extra "refresh" set to true.
 */
package hk.garlevel.coocall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.UserInfoActivity;

final class OpenUserInfoListener implements View.OnClickListener {

    private Activity activity;

    OpenUserInfoListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("refresh", true);
        activity.startActivity(intent);
    }
}
