/*
 * Keeps the main activity in a field; because run does nothing, starting it on a new thread
 * changes no screen or engine state.
 */
package hk.garlevel.coocall;

/**
 * Started on its own thread at the end of MainActivity.onCreate. Nothing in the app gives it work
 * (onCreate and the engine already do the start-up), so it ends at once.
 */
final class MainSplashDelayRunnable implements Runnable {
    private MainActivity activity;

    MainSplashDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
