/*
 * Coordinates the wait for one call-back. The constructor registers a PhoneStateReceiver for
 * phone-state broadcasts and links the controller into the engine's CallRecorder. waitForCallback
 * raises the waiting flags and may bind the plug-in's service, and the receiver then drives
 * ringOff, autoRejectIncomingCall and the other package methods. Delayed work (the answer task and
 * stopTask) runs on one Handler and is cancelled through stopAutoDeny and unbindRemoteConnector.
 * release must be called once to cancel that work, unbind the service and unregister the receiver,
 * which the constructor leaves registered.
 */
package hk.garlevel.ucall.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import hk.garlevel.coocall.UCallEngine;
import hk.garlevel.ucall.remote.CallServiceStub;

/**
 * Follows the phone's state (through PhoneStateReceiver) while a call-back is waited for: it
 * tells the screens when the call-back rings, has the call logged, and when auto-answer is on it
 * binds the auto-answer plug-in's service, which picks up the call-back.
 */
public final class CallController {
    /** The action of the auto-answer plug-in's service. */
    private static final String CALL_SERVICE = "hk.garlevel.ucall.remote.CallService";

    final Context context;
    final UCallEngine engine;
    /**
     * new Handler() binds to the looper of the constructing thread, so the controller must be made
     * on a thread with a looper, and the delayed tasks run there.
     */
    final Handler handler = new Handler();
    final Vibrator vibrator;
    final ServiceConnection serviceConnection;
    private final PhoneStateReceiver receiver;
    CallServiceStub.CallService remoteCallService = null;
    private boolean bound = false;

    /** Flags of the phone's state, set by PhoneStateReceiver. */
    boolean muted, registered, ignored, answering;
    /** A call-back is waited for; cleared when the call is over. */
    boolean inCall, ringing, active, waitingAnswer;
    long startTime = 0L;
    Runnable stopTask = null;
    Runnable timeoutTask = null;
    /** The name (or number) called, shown while the call-back is answered. */
    String password = "";

    public CallController(Context context, UCallEngine engine) {
        this.context = context;
        this.engine = engine;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        serviceConnection = new CallServiceConnection(this);
        receiver = new PhoneStateReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Gives the recorder a path back here, so CallRecorder.start and stop can raise and clear
        // the waiting flags.
        engine.getCallRecorder().controller = this;
    }

    /** A call-back to name is on its way; with auto-answer on, the plug-in's service is bound. */
    final void waitForCallback(String name) {
        inCall = ringing = active = waitingAnswer = true;
        password = name;
        if (!bound && engine.callOptions().isEnabled() && engine.callOptions().isActive()) {
            Intent intent = new Intent(CALL_SERVICE);
            // resolveService returns null when no installed app offers the plug-in's action, and
            // then nothing is bound. Otherwise the found package and class are set on the intent,
            // making it explicit.
            ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
            if (info != null) {
                intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
                // bound keeps bindService's result, so a failed bind is tried again on the next
                // call-back.
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public final boolean isServiceBound() {
        return bound;
    }

    /** Lets go of the plug-in's service, if it is bound. */
    public final void unbindService() {
        if (bound) {
            context.unbindService(serviceConnection);
            unBindingService();
            remoteCallService = null;
        }
    }

    final void unBindingService() {
        bound = false;
    }

    /** The call-back rings: the plug-in picks it up after a moment. */
    final void autoRejectIncomingCall() {
        if (remoteCallService == null)
            return;
        // Cancels any answer still scheduled, so only one answer runs per ring, two seconds after
        // the latest call.
        stopAutoDeny();
        timeoutTask = new AutoAnswerTask(this);
        handler.postDelayed(timeoutTask, 2000L);
    }

    /** Has the plug-in's service answer the ringing call. */
    final void answerByService() {
        // Does nothing until remoteCallService has been set. A RemoteException from the plug-in is
        // dropped, leaving the call ringing.
        try {
            if (remoteCallService != null)
                remoteCallService.answerRingingCall();
        } catch (RemoteException e) {
        }
    }

    /** The plug-in is not to answer any more. */
    final void stopAutoDeny() {
        if (timeoutTask != null)
            handler.removeCallbacks(timeoutTask);
        timeoutTask = null;
    }

    /** The line is free: the plug-in has nothing more to answer or to be checked on. */
    final void unbindRemoteConnector() {
        if (stopTask != null)
            handler.removeCallbacks(stopTask);
        stopTask = null;
        stopAutoDeny();
    }

    /** The call-back has rung. */
    final void stopRinging() {
        ringing = false;
    }

    final void stopVibrator() {
        vibrator.cancel();
    }

    /** The call-back is over: no call is waited for any more. */
    final void ringOff() {
        inCall = ringing = active = waitingAnswer = false;
        password = "";
    }

    /** Stops following the phone's state. */
    public final void release() {
        // Cancels the handler tasks before unbinding, so none of them runs against a released
        // service.
        unbindRemoteConnector();
        unbindService();
        context.unregisterReceiver(receiver);
    }
}
