// Stand-in for the auto-answer plug-in's remote call service (another program): the app's side of its AIDL stub, with only the call CallController makes.
package hk.garlevel.ucall.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Turns the binder of the bound plug-in service into its CallService interface; the calls go to
 * the plug-in's process as binder transactions.
 */
public final class CallServiceStub {
    private static final String DESCRIPTOR = "hk.garlevel.ucall.remote.CallService";
    static final int TRANSACTION_answerRingingCall = IBinder.FIRST_CALL_TRANSACTION;

    /** The plug-in's service. */
    public interface CallService extends IInterface {
        /** Picks up the call that is ringing now. */
        void answerRingingCall() throws RemoteException;
    }

    private CallServiceStub() {
    }

    public static CallService asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof CallService)
            return (CallService) local;
        return new Proxy(obj);
    }

    private static final class Proxy implements CallService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void answerRingingCall() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_answerRingingCall, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
