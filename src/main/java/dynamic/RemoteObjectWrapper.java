package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderStub;

/** A binder that wraps one object, to hand it on and unwrap it in the same process. */
public final class RemoteObjectWrapper extends BinderStub implements RemoteObject {
    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IRemoteObject";
    private final Object wrapped;

    public RemoteObjectWrapper(Object wrapped) {
        super(DESCRIPTOR, 3);
        this.wrapped = wrapped;
    }

    public static RemoteObject asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Any binder without a local RemoteObject gets a proxy that only returns that binder.
        return local instanceof RemoteObject ? (RemoteObject) local : () -> binder;
    }

    public static Object unwrap(RemoteObject remote) {
        // Works only in this process: if asBinder() is not a RemoteObjectWrapper, the cast throws
        // ClassCastException.
        return ((RemoteObjectWrapper) remote.asBinder()).wrapped;
    }
}
