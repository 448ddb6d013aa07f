/*
 * On each broadcast the main activity first shows its notices, then TipsDao counts the unread tips
 * and the badge text is set to that count.
 */
package hk.garlevel.coocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.data.TipsDao;

/**
 * Refreshes notices and the unread-tips badge on each broadcast. The badge is hidden with GONE
 * when the count is 0 or lower, so it takes up no layout space.
 */
final class TipsUpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.showNotices();
        int count = TipsDao.countUnread();
        if (count > 0) {
            // Concatenating with "" turns the int into text; setText given a bare int would take
            // it as a string resource id.
            activity.tipsCountText.setText(count + "");
            activity.tipsCountText.setVisibility(View.VISIBLE);
        } else {
            activity.tipsCountText.setVisibility(View.GONE);
        }
    }

    TipsUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    private MainActivity activity;
}
