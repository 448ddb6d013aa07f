/*
 * Each click opens AboutRechargeActivity from MoreActivity through an explicit intent that carries
 * no extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.AboutRechargeActivity;

final class OpenAboutRechargeListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenAboutRechargeListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AboutRechargeActivity.class);
        activity.startActivity(intent);
    }
}
