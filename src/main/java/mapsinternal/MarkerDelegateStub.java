/*
 * Binder stub for a marker delegate, plus a way to turn any binder into a MarkerDelegate, whether
 * or not the binder is local.
 */
package mapsinternal;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderStub;

/** Binder stub of a MarkerDelegate. */
public class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IMarkerDelegate";

    public MarkerDelegateStub() {
        super(DESCRIPTOR, 3);
    }

    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A plain binder such as new Binder() is wrapped in a lambda whose asBinder returns it, so
        // MapMarker equality still compares the binders themselves.
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : () -> binder;
    }
}
