/*
 * Reacts to phone-state broadcasts by reading and updating flags, tasks and handlers shared on its
 * CallController. Ringing refreshes the dialing screen, marks the call as ignored and may schedule
 * a 4 s stop check, auto-reject the call and vibrate. Off-hook records the start time, cancels
 * pending tasks, unbinds the remote service and, the first time, reports the answer. Idle undoes
 * all of this and then posts IdleStateRunnable.
 */
package hk.garlevel.ucall.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import hk.garlevel.coocall.DialActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.DialingActivity;
import hk.garlevel.ucall.view.ToastHelper;

final class PhoneStateReceiver extends BroadcastReceiver {
	CallController callManager;
	
	PhoneStateReceiver(CallController callManager) {
	    this.callManager = callManager;
	}

	public final void onReceive(Context context, Intent intent) {
		// If the extra is missing, state is null and no branch matches, because
		// equalsIgnoreCase(null) returns false.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state)) {
			callManager.muted = false;
			callManager.registered = true;
			DialingActivity dialingActivity = DialingActivity.getInstance();
			if(dialingActivity!=null)
				dialingActivity.updateRinging();
			// ignored is set on every ring and cleared only in the idle branch. The off-hook and
			// idle branches both test it.
			callManager.ignored = true;
			if((callManager.inCall)&&callManager.ringing) {
				if(DialActivity.handler!=null)
					DialActivity.handler.sendEmptyMessage(1);
				String manufacturer = Build.MODEL;
				if (manufacturer != null) {
					manufacturer = manufacturer.toUpperCase();
				}
				if ((!(manufacturer != null)) || (manufacturer
						.indexOf("") == -1)
						|| (manufacturer.indexOf("") == -1)) {
					if (callManager.engine.callOptions().isEnabled()&&callManager.engine.callOptions().isActive()) {
						if (callManager.engine.callOptions().isPending()) {
							// Any earlier StopCheckTask is removed before the new one is posted,
							// so only the newest check runs 4000 ms later. clearPending then stops
							// this from repeating until pending is set again.
							if(callManager.stopTask!=null)
								callManager.handler.removeCallbacks(callManager.stopTask);
							callManager.stopTask = new StopCheckTask(callManager);
							callManager.handler.postDelayed(callManager.stopTask, 4000L);
							callManager.engine.callOptions().clearPending();
						}
						callManager.autoRejectIncomingCall();
					}
				}
				Vibrator vibrator = callManager.vibrator;
				// The pattern means no delay followed by 100 ms of vibration. A repeat index of -1
				// plays it once.
				vibrator.vibrate(new long[] { 0, 100L }, -1);
			}
			UCallApplication.instance.sendBroadcast(new Intent(
				     "hk.garlevel.ucall.Dialing"));
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state)) {
			callManager.muted = true;
			callManager.registered = true;
			// startTime lets the idle branch measure how long the phone was off-hook.
			callManager.startTime = System.currentTimeMillis();
			if(callManager.stopTask!=null){
				callManager.handler.removeCallbacks(callManager.stopTask);
				callManager.stopTask = null;
			}
			if(callManager.timeoutTask!=null){
				callManager.handler.removeCallbacks(callManager.timeoutTask);
				callManager.stopAutoDeny();
			}
			// unbindService can throw when the connection is not bound, and that exception is
			// swallowed here.
			try {
				if (callManager.serviceConnection != null&&callManager.engine.isServiceBound()) {
					context.unbindService(callManager.serviceConnection);
					callManager.unBindingService();
					callManager.remoteCallService = null;
				}
			} catch (Exception e) {
			}
			// The answering flag makes the recorder callback and the toast fire once per call,
			// until idle resets the flag.
			if (callManager.active && callManager.ignored && !callManager.answering) {
				callManager.answering = true;
				callManager.engine.getCallRecorder().onAnswered();
				ToastHelper.show(context,callManager.password+"\n正在接听，请不要挂机",Toast.LENGTH_LONG);
			}
			callManager.stopRinging();
			UCallApplication.instance.sendBroadcast(new Intent(
				     "hk.garlevel.ucall.Dialing"));
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) {
			// For example, off-hook at time t and idle at t+3000 ms gives 3000 < 4000, so the
			// options are deactivated. If off-hook never happened, startTime is 0, the difference
			// is large and nothing is deactivated.
			if((System.currentTimeMillis()-callManager.startTime)<4000L){
				if (callManager.engine.callOptions().isActive()) {
					callManager.engine.callOptions().deactivate();
				}
			}
			callManager.startTime = 0L;
			callManager.muted = false;
			callManager.unbindRemoteConnector();
			try {
				if (callManager.serviceConnection != null&&callManager.engine.isServiceBound()) {
					context.unbindService(callManager.serviceConnection);
					callManager.unBindingService();
					callManager.remoteCallService = null;
				}
			} catch (Exception e) {
			}
			// The hang-up path runs only for a call that was answered earlier, checked through the
			// answering flag.
			if(callManager.waitingAnswer&&callManager.ignored&&callManager.answering){
				callManager.engine.getCallRecorder().onHungUp();
				new HangUpThread(this).start();
			}else if (callManager.registered){
				callManager.stopRinging();
			}
			callManager.answering = false;
			callManager.stopVibrator();
			callManager.ignored = false;
			callManager.ringOff();
			callManager.registered = false;
			// IdleStateRunnable runs on callManager.handler 1000 ms after the flags have been
			// reset.
			callManager.handler.postDelayed(new IdleStateRunnable(this), 1000L);
		}
	}
}
