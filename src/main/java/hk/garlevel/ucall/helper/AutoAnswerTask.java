/*
 * A delayed callback posted on CallController's handler by autoRejectIncomingCall.
 */
package hk.garlevel.ucall.helper;

/**
 * Runs a moment after the call-back began to ring: the auto-answer plug-in picks it up.
 */
final class AutoAnswerTask implements Runnable {
    private CallController callManager;

    AutoAnswerTask(CallController callManager) {
        this.callManager = callManager;
    }

    @Override
    public final void run() {
        // Clears the pending reference first, so a later stopAutoDeny does not try to remove a
        // task that has already run.
        callManager.timeoutTask = null;
        callManager.answerByService();
    }
}
