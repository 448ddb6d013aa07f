/*
 * It overrides no handleMessage, so it serves only as a queue for posted Runnables; with no looper
 * argument, it binds to the looper of the thread that creates it.
 */
package hk.garlevel.coocall;

import android.os.Handler;

/**
 * The main screen's UI-thread handler. The tip rotation and the notice countdown are posted to it,
 * and removed from it when the screen pauses or closes the dialog.
 */
final class MainUiHandler extends Handler {
    private MainActivity activity;

    MainUiHandler(MainActivity activity) {
        this.activity = activity;
    }
}
