/*
 * A Runnable that closes the current DialingActivity, if there is one.
 */
package hk.garlevel.ucall.helper;

import hk.garlevel.coocall.actother.DialingActivity;

/**
 * Runs 1 s after the line went free: the call-back is over, so a dialing screen still waiting
 * for it closes.
 */
final class IdleStateRunnable implements Runnable {
    private PhoneStateReceiver receiver;

    IdleStateRunnable(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        DialingActivity dialingActivity = DialingActivity.getInstance();
        // inCall is checked again when this runs, so a call-back asked for during the delay keeps
        // its screen open.
        if (dialingActivity != null && !receiver.callManager.inCall)
            dialingActivity.finish();
    }
}
