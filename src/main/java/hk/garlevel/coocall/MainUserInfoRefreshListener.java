package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.UserInfoActivity;

/**
 * A tap on the balance opens the account screen, which fetches the balance from the server.
 */
final class MainUserInfoRefreshListener implements View.OnClickListener {
    private MainActivity activity;

    MainUserInfoRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // The key "refresh" must match the one UserInfoActivity reads.
        intent.putExtra("refresh", true);
        activity.startActivity(intent);
    }
}
