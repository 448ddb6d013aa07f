/*
 * Timeout that gives up on auto-answer: when run, it clears the controller's pending-task field,
 * deactivates the engine's call options and stops auto-deny, in that order.
 */
package hk.garlevel.ucall.helper;

/**
 * Runs 4 s after the first call-back that auto-answer was to pick up; the phone going off the
 * hook removes it first. When it runs, auto-answer does not work on this phone and rests.
 */
final class StopCheckTask implements Runnable {
    private CallController callManager;

    StopCheckTask(CallController callManager) {
        this.callManager = callManager;
    }

    @Override
    public final void run() {
        callManager.stopTask = null;
        callManager.engine.callOptions().deactivate();
        callManager.stopAutoDeny();
    }
}
