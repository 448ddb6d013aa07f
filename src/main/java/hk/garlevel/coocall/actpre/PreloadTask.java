/*
 * Runs the engine's preload on a background thread for LogoActivity. It has no UI callbacks and
 * always returns null.
 */
package hk.garlevel.coocall.actpre;

import android.os.AsyncTask;

import hk.garlevel.coocall.UCallApplication;

final class PreloadTask extends
        AsyncTask<Object, Object, Object> {
    private LogoActivity activity;

    PreloadTask(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        UCallApplication.getEngine().preload();
        return null;
    }
}
