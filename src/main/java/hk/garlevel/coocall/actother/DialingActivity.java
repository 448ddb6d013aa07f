/*
 * Runs one call-back dial. onCreate records this screen as the static instance, registers for the
 * hk.garlevel.ucall.Dialing broadcast and starts DialIntentParseTask. initDialView and prepareCall
 * set up the layout and texts. The timerRunnable posted on handler is removed by both
 * updateRinging and onDialingFinished. hangUp and onDestroy share the teardown: both cancel the
 * two tasks and stop the tone player, and onDestroy also unregisters the receiver and releases the
 * wake lock. Dialogs 0 to 2 offer network settings, a redial, a recharge or a direct call.
 */
package hk.garlevel.coocall.actother;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.TextView;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallActivity;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.DialingTonePlayer;
import hk.garlevel.ucall.view.CustomDialog;

/**
 * The dialing screen: it asks the server to call the user back and connect the number, counts
 * the seconds while waiting, and closes when the call-back rings. Started with the action
 * hk.garlevel.ucall.UCallDial and the extra mobileNum, or with a tel: number from outside.
 */
public class DialingActivity extends UCallActivity
{
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this screen. That way a
     * newer DialingActivity created before an older one is destroyed stays reachable.
     */
    private static DialingActivity instance = null;

    String phoneNumber;
    String contactName = "";
    String statusPrefix = "";
    String callingText = "";
    String numberErrorText = "";
    int elapsedSeconds = 0;
    int numberCheckResult = 0;
    boolean fromTelIntent = false;
    /**
     * The handler and runnable exist from construction, so onDialingFinished can call
     * removeCallbacks before anything was posted. Removing a runnable that is not queued does
     * nothing.
     */
    Handler handler = new DialingHandler(this);
    Runnable timerRunnable = new DialTimerRunnable(this);
    /**
     * Null when no tone is playing. onDialingFinished stops the player and nulls the field, so
     * later calls skip it.
     */
    DialingTonePlayer tonePlayer = null;
    TextView statusView;
    CallRequestTask callTask;
    NumberResolveTask resolveTask;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    private DialingFinishReceiver finishReceiver;

    /** The dialing screen now open, or null. */
    public static DialingActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        callingText = getString(R.string.dialing_calling);
        finishReceiver = new DialingFinishReceiver(this);
        // Registered here and unregistered in onDestroy. The two must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(finishReceiver, new IntentFilter("hk.garlevel.ucall.Dialing"));
        new DialIntentParseTask(this).execute();
    }

    final void initDialView()
    {
        setContentView(R.layout.dialing);
        statusView = (TextView) findViewById(R.id.tvDialStatus);
        ((TextView) findViewById(R.id.tvDialNumber)).setText(phoneNumber);
        findViewById(R.id.btnHangup).setOnClickListener(new HangupClickListener(this));
    }

    /** Shows who is called, and the waiting text the timer counts on. */
    final void prepareCall()
    {
        contactName = CallLogManager.lookupName(phoneNumber);
        ((TextView) findViewById(R.id.tvDialName)).setText(contactName);
        ((TextView) findViewById(R.id.tvDialNumber)).setText(phoneNumber);
        statusPrefix = getString(R.string.dialing_connecting);
    }

    /** The call-back rings. */
    public final void updateRinging()
    {
        // Removing timerRunnable first stops any further timer ticks once the status says ringing.
        handler.removeCallbacks(timerRunnable);
        // statusView stays null until initDialView runs, and this public method may be reached
        // before the layout exists.
        if (statusView != null)
        {
            statusView.setTextColor(Color.WHITE);
            statusView.setText(R.string.dialing_ringing);
        }
    }

    final void onDialingFinished()
    {
        handler.removeCallbacks(timerRunnable);
        if (tonePlayer != null)
        {
            tonePlayer.stop();
            tonePlayer = null;
        }
    }

    /** The user gives up the call: no call-back is waited for any more. */
    final void hangUp()
    {
        // Either task may not have started yet, hence the null checks. cancel(true) also
        // interrupts a doInBackground that is running.
        if (resolveTask != null)
            resolveTask.cancel(true);
        if (callTask != null)
            callTask.cancel(true);
        onDialingFinished();
        // Unlike onDestroy, hangUp also stops the engine's call recorder.
        UCallApplication.getEngine().getCallRecorder().stop();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Ids outside 0 to 2 go to the base class, so the default case below is reached only for
        // id 2.
        if (id < 0 || id > 2)
            return super.onCreateDialog(id);
        // All three dialogs share this title. Each listener receives the dialog so it can dismiss
        // it.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.dialing_tip);
        switch (id)
        {
            case 1: // no call-back within 30 s
                dialog.setMessage("长时间未响应，可重新拨打");
                dialog.setPositiveButton(R.string.dialing_redial, new RedialClickListener(this, dialog));
                dialog.setNegativeButton(R.string.cancel, new DialogDismissFinishListener(this, dialog));
                return dialog;
            case 0: // no network
                dialog.setMessage(R.string.network_disconnect);
                dialog.setPositiveButton(R.string.network_set, new DialogNetworkSetListener(this, dialog));
                dialog.setNeutralButton(R.string.dialing_direct_call, new DialCallListener(this, dialog));
                dialog.setNegativeButton(R.string.cancel, new DialogCancelListener(this, dialog));
                return dialog;
            default: // 2: no usable account
                dialog.setContentLayout(R.layout.dialing_account);
                dialog.findViewById(R.id.btnRelogin).setOnClickListener(new LogoutClickListener(this, dialog));
                dialog.setPositiveButton(R.string.dialing_recharge, new DialogOpenMainListener(this, dialog));
                dialog.setNeutralButton(R.string.dialing_direct_call, new AccountDialogCallListener(this, dialog));
                dialog.setNegativeButton(R.string.cancel, new CancelClickListener(this, dialog));
                return dialog;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (instance == this)
            instance = null;
        unregisterReceiver(finishReceiver);
        if (resolveTask != null)
            resolveTask.cancel(true);
        if (callTask != null)
            callTask.cancel(true);
        // This is the same teardown as hangUp without the recorder, so leaving the screen any
        // other way also stops the timer and the tone.
        onDialingFinished();
        // isHeld guards the release, since releasing a wake lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }
}
