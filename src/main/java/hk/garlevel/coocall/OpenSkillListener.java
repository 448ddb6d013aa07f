/*
 * Each click starts SkillActivity from MoreActivity through an explicit intent that carries no
 * extras.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.SkillActivity;

final class OpenSkillListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenSkillListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SkillActivity.class);
        activity.startActivity(intent);
    }
}
