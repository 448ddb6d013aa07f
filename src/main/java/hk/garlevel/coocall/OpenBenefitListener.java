/*
 * Each click starts BenefitActivity from MoreActivity with an explicit intent that carries no
 * extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.BenefitActivity;

final class OpenBenefitListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenBenefitListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, BenefitActivity.class);
        activity.startActivity(intent);
    }
}
