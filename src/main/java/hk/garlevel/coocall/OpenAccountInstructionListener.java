/*
 * Each click launches AccountInstructionActivity from the More screen with an explicit intent and
 * no extras attached.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.AccountInstructionActivity;

final class OpenAccountInstructionListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenAccountInstructionListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AccountInstructionActivity.class);
        activity.startActivity(intent);
    }
}
