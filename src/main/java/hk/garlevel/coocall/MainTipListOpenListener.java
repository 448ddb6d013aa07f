package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.TipListActivity;

/**
 * The notice icon of the header opens the list of system notices.
 */
final class MainTipListOpenListener implements View.OnClickListener {
    private MainActivity activity;

    MainTipListOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, TipListActivity.class));
    }
}
