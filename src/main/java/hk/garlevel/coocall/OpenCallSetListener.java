/*
 * Each click opens CallSetActivity from the More screen through an explicit intent that has no
 * extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.CallSetActivity;

final class OpenCallSetListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenCallSetListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CallSetActivity.class);
        activity.startActivity(intent);
    }
}
