/*
 * Calls the engine's getAccountInfo on a thread of its own, reaching the engine through the
 * PhoneStateReceiver's callManager field.
 */
package hk.garlevel.ucall.helper;

/**
 * After an answered call-back has ended: fetches the account again, whose balance the call
 * changed (the engine then tells the screens).
 */
final class HangUpThread extends Thread {
    private PhoneStateReceiver receiver;

    HangUpThread(PhoneStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.callManager.engine.getAccountInfo();
    }
}
