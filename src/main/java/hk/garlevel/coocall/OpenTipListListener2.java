package hk.garlevel.coocall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.TipListActivity;

/**
 * Click handler that opens the tip list screen from the More screen.
 */
final class OpenTipListListener2 implements View.OnClickListener {

    private Activity activity;

    OpenTipListListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TipListActivity.class);
        activity.startActivity(intent);
    }
}
