/*
 * Each click starts ModifyPwdActivity from MoreActivity with an explicit intent that carries no
 * extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.ModifyPwdActivity;

final class OpenModifyPwdListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenModifyPwdListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        activity.startActivity(intent);
    }
}
