/*
 * Each click opens PluginManagerActivity from the More screen with an explicit intent and no
 * extras attached.
 */
package hk.garlevel.coocall;

import android.content.Intent;
import android.view.View;

import hk.garlevel.coocall.actmore.PluginManagerActivity;

final class OpenPluginManagerListener implements View.OnClickListener {

    private MoreActivity activity;

    OpenPluginManagerListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, PluginManagerActivity.class);
        activity.startActivity(intent);
    }
}
