/*
 * Bridges CallLogManager and CallController over one call. start has the manager create the record
 * and tells the controller to wait; onAnswered has the manager save it; onHungUp stamps the end
 * time and has the manager update it; stop drops it. The record field ties these together: once
 * stop or onHungUp sets it to null, later onAnswered or onHungUp calls do nothing.
 */
package hk.garlevel.ucall.helper;

import android.content.Context;
import android.content.Intent;

import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.CallRecord;

/**
 * Writes a call-back call into the app's call log: the record is made when the call is asked for,
 * restarted when the call-back is answered and closed with its end time at hang-up. While a call
 * is asked for, the CallController waits for its call-back.
 */
public final class CallRecorder {
    private final Context context;
    private final CallLogManager manager;
    private CallRecord record = null;
    /** Set by the CallController, which the engine makes with the recorder. */
    CallController controller = null;

    public CallRecorder(Context context, CallLogManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** A call-back to number is asked for; name is shown for it (the number when unknown). */
    public final void start(String number, String name) {
        record = manager.createRecord(number, name);
        if (controller != null)
            controller.waitForCallback(name);
    }

    /** The call-back will not come (refused, failed or hung up on the dialing screen). */
    public final void stop() {
        record = null;
        if (controller != null)
            controller.ringOff();
    }

    /** The call-back was answered: the call time counts from now. */
    final void onAnswered() {
        if (record != null)
            manager.saveRecord();
    }

    /** The answered call-back ended: its record gets the end time and the call log reloads. */
    final void onHungUp() {
        if (record == null)
            return;
        // The end time is set before updateRecord, which works out the talk time from it.
        record.setEndTime(Long.valueOf(System.currentTimeMillis()));
        manager.updateRecord();
        record = null;
        context.sendBroadcast(new Intent("hk.garlevel.ucall.updatecalllog"));
    }
}
