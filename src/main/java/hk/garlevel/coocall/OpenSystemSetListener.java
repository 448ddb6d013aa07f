/*
 * Each click launches SystemSetActivity from the More screen with an explicit intent that carries
 * no extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.SystemSetActivity;

final class OpenSystemSetListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenSystemSetListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SystemSetActivity.class);
        activity.startActivity(intent);
    }
}
