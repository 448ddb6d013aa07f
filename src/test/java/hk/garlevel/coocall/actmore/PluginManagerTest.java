/*
 * Registers a fake auto-answer service and binds it to a local binder, then drives the plug-in
 * screen and a call-back call. The test switches auto-answer on, places a call, and checks that
 * the engine binds the service while calling. A ringing state must trigger exactly one answer, and
 * off-hook must unbind. A second button click switches the plug-in off again.
 */
package hk.garlevel.coocall.actmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Button;

import hk.garlevel.coocall.AppRunner;
import hk.garlevel.coocall.DialActivity;
import hk.garlevel.coocall.MainActivity;
import hk.garlevel.coocall.MainTabsTest;
import hk.garlevel.coocall.R;
import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.actother.DialingActivity;
import hk.garlevel.coocall.actother.DialingTest;
import hk.garlevel.ucall.remote.CallServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Auto-answer: the plug-in manager switches it, and the bound plug-in picks up the call-back. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /** The auto-answer plug-in's service binder. */
    static final class PlugIn extends Binder implements CallServiceStub.CallService {
        /**
         * Counts answerRingingCall invocations, so the test can require exactly one.
         */
        int answered;

        PlugIn() {
            // Attaching the interface under the descriptor makes queryLocalInterface return this
            // object, so calls reach it directly.
            attachInterface(this, "hk.garlevel.ucall.remote.CallService");
        }

        public void answerRingingCall() {
            answered++;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void pluginManagerSwitchesAutoAnswerWhichPicksUpTheCallBack() {
        Application app = TestApp.instance;
        PlugIn plugIn = new PlugIn();
        ComponentName service = new ComponentName("hk.garlevel.autoanswer", "hk.garlevel.autoanswer.CallService");
        // The service and an intent filter for the CallService action are registered, so the
        // package manager resolves the plug-in, and binding to it yields plugIn.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("hk.garlevel.ucall.remote.CallService"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, plugIn);
        ShadowBuild.setModel(null); // the model check's names are hidden (blank): only a null model passes it

        MainActivity main = MainTabsTest.openMain("13800006008");
        main.findViewById(R.id.btn_more).performClick();
        MainTabsTest.currentTab(main).findViewById(R.id.functionset_plugin).performClick();
        Button button = (Button) AppRunner.next().findViewById(R.id.btnAutoAnswer);
        // Before the click the button shows the install label.
        assertEquals("安    装", button.getText().toString());
        button.performClick();
        // One click must both switch the label to uninstall and make the engine report the plug-in
        // installed.
        assertTrue("卸    载".equals(button.getText().toString()) && UCallApplication.getEngine().isAutoAnswerInstalled());

        main.findViewById(R.id.btn_dial).performClick();
        DialingActivity a = DialingTest.call((DialActivity) MainTabsTest.currentTab(main), "13912346008");
        DialingTest.waitForCalling(a);
        // The engine binds the plug-in only once the call is under way.
        assertTrue(UCallApplication.getEngine().isServiceBound());
        DialingTest.phone(TelephonyManager.EXTRA_STATE_RINGING);
        // Two seconds of idle time let the answer run; the count must be exactly 1, not repeated.
        AppRunner.idle(2000);
        assertEquals(1, plugIn.answered);
        DialingTest.phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Going off-hook must release the binding.
        assertFalse(UCallApplication.getEngine().isServiceBound());
        AppRunner.idle(5000);
        // Five more seconds later the engine's call options must report active.
        assertTrue(UCallApplication.getEngine().callOptions().isActive());

        // A second click reverses both the label and the installed state.
        button.performClick();
        assertTrue("安    装".equals(button.getText().toString()) && !UCallApplication.getEngine().isAutoAnswerInstalled());
    }
}
