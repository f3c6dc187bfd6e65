package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the Binder stubs: attached under its descriptor, it checks the interface token of each
 * call and hands the call to dispatchTransaction.
 */
public class BinderStub extends Binder implements IInterface {
    private final String descriptor;

    public BinderStub(String descriptor, int unused) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are the system's own transactions. They skip the token
        // check and go to Binder's handling.
        if (code > LAST_CALL_TRANSACTION)
            return super.onTransact(code, data, reply, flags);
        // A token naming another descriptor throws SecurityException here, before any dispatch.
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply);
    }

    /**
     * Returning false reports the code as unknown to the caller of transact.
     */
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }
}
