package hk.garlevel.coocall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.TipListActivity;

/**
 * Click handler that opens the tip list screen from the More screen and the main header.
 */
final class OpenTipListListener implements View.OnClickListener {

    private Activity activity;

    OpenTipListListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TipListActivity.class);
        activity.startActivity(intent);
    }
}
