/*
 * Click handler holding a PrecursorActivity. Activity.showDialog builds dialog 4 through
 * onCreateDialog on first use and reuses it afterwards.
 */
package hk.garlevel.coocall.actpre;

import android.view.View;

/**
 * Only opens dialog 4; its content is built by the activity.
 */
final class ServiceAgreementClickListener implements
        View.OnClickListener {
    private PrecursorActivity activity;

    ServiceAgreementClickListener(PrecursorActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDialog(4);
    }
}
