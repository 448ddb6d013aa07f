/*
 * Connects Android service binding to the CallController. On connect it wraps the binder with
 * CallServiceStub.asInterface and stores it in callManager.remoteCallService, and on disconnect it
 * sets that shared field back to null.
 */
package hk.garlevel.ucall.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import hk.garlevel.ucall.remote.CallServiceStub;

final class CallServiceConnection implements ServiceConnection {
        private CallController callManager;
        
        CallServiceConnection(CallController callManager){
           this.callManager = callManager;
        }
        
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		callManager.remoteCallService = CallServiceStub.asInterface(service);
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		callManager.remoteCallService = null;
	}
}
