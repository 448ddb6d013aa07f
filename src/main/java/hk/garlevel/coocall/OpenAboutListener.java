/*
 * Each click starts AboutActivity from the More screen with an explicit intent that carries no
 * extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.AboutActivity;

final class OpenAboutListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenAboutListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
