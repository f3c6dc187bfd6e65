/*
 * Bridges incoming binder transactions for map events to local listener objects, with one class
 * covering seven callback kinds. Each constructor picks an interface descriptor and a numeric tag,
 * and stores the listener untyped. dispatchTransaction switches first on that tag and then on the
 * transaction code. Each handled branch reads its arguments (a marker binder, a bitmap or a
 * wrapped object), calls enforceNoDataAvail, invokes the listener and writes a no-exception status
 * before any return value. Codes a callback kind does not define return false without touching the
 * reply.
 */
package maps.callbacks;

import android.graphics.Bitmap;
import android.os.Parcel;

import androidx.lifecycle.MapOwner;

import binder.BinderStub;

import camera.CameraIdleHandler;

import dynamic.RemoteObject;
import dynamic.RemoteObjectWrapper;

import mapsinternal.MarkerDelegate;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelUtils;

import markers.MarkerEntry;
import markers.MarkerInfoAdapter;

import model.MapMarker;

import snapshot.SnapshotHandler;

import java.util.HashMap;
import java.util.Objects;

public final class MapCallbackStub extends BinderStub {
    /**
     * Held as Object and cast back according to type inside dispatchTransaction, so target and
     * type must always be assigned together by the same constructor.
     */
    public final Object target;
    /**
     * Tags set by the constructors are 0 marker click, 1 marker drag, 2 info window click, 3 info
     * window long click, 4 info window adapter, 5 snapshot and 6 camera idle.
     */
    public final int type;
    public MapCallbackStub(MapOwner owner, CameraIdleHandler target) {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener", 3);
        type = 6;
        this.target = target;
        // The owner is never stored; it is only null-checked, and that check runs after both
        // fields are already assigned.
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, InfoWindowClickListener target) {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 3);
        type = 2;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, InfoWindowLongClickListener target) {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 3);
        type = 3;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, MarkerInfoAdapter target) {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter", 3);
        type = 4;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, MarkerDragListener target) {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener", 3);
        type = 1;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, MarkerClickListener target) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
        type = 0;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    public MapCallbackStub(MapOwner owner, SnapshotHandler target) {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback", 3);
        type = 5;
        this.target = target;
        Objects.requireNonNull(owner);
    }
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // The outer switch selects the callback kind and each inner test selects the method within
        // it, so the same code number means different calls for different tags.
        switch (type) {
            case 6:
                if (code == 1) {
                    ((CameraIdleListener)target).onCameraIdle();
                    // The status is written only after the listener returns, so an exception
                    // thrown by the listener escapes before any reply is written.
                    reply.writeNoException();
                    return true;
                } else
                    return false;
            case 2:
                if (code == 1) {
                    // The marker arrives as a strong binder, which asInterface turns into a
                    // MarkerDelegate; the listener receives a MapMarker built around that
                    // delegate.
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    // Called after the last read so the check spans the whole argument list of
                    // this transaction.
                    ParcelUtils.enforceNoDataAvail(data);
                    MapMarker marker = new MapMarker(delegate);
                    ((InfoWindowClickListener)target).onInfoWindowClick(marker);
                    reply.writeNoException();
                    return true;
                } else
                    return false;
            case 3:
                if (code == 1) {
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    MapMarker marker = new MapMarker(delegate);
                    ((InfoWindowLongClickListener)target).onInfoWindowLongClick(marker);
                    reply.writeNoException();
                    return true;
                } else
                    return false;
            case 4:
                // Both requests look the marker up but always answer with an empty wrapper.
                if (code == 1) {
                    HashMap<MapMarker, MarkerEntry> entries = ((MarkerInfoAdapter)target).markerEntries;
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    MarkerEntry entry = entries.get(new MapMarker(delegate));
                    RemoteObjectWrapper wrapper = new RemoteObjectWrapper(null);
                    reply.writeNoException();
                    ParcelUtils.writeInterface(reply, wrapper);
                    return true;
                } else if (code == 2) {
                    HashMap<MapMarker, MarkerEntry> entries = ((MarkerInfoAdapter)target).markerEntries;
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    MarkerEntry entry = entries.get(new MapMarker(delegate));
                    RemoteObjectWrapper wrapper = new RemoteObjectWrapper(null);
                    reply.writeNoException();
                    ParcelUtils.writeInterface(reply, wrapper);
                    return true;
                } else
                    return false;
            case 1:
                // For drag events, code 1 is drag start, 2 is an ongoing drag and 3 is drag end;
                // each reads one marker binder.
                if (code == 1) {
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    ((MarkerDragListener)target).onMarkerDragStart(new MapMarker(delegate));
                    reply.writeNoException();
                    return true;
                } else if (code == 2) {
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    ((MarkerDragListener)target).onMarkerDrag(new MapMarker(delegate));
                    reply.writeNoException();
                    return true;
                }
                else if (code == 3) {
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    ((MarkerDragListener)target).onMarkerDragEnd(new MapMarker(delegate));
                    reply.writeNoException();
                    return true;
                } else
                    return false;
            case 5:
                if (code == 1) {
                    // Code 1 carries the bitmap as a typed parcelable read with Bitmap.CREATOR.
                    Bitmap bitmap = ParcelUtils.readTypedObject(data, Bitmap.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    ((SnapshotHandler)target).onSnapshotReady(bitmap);
                    reply.writeNoException();
                    return true;
                } else if (code == 2) {
                    // Code 2 carries the bitmap inside a remote object binder instead; it is
                    // unwrapped and cast to Bitmap, then handed to the same onSnapshotReady used
                    // by code 1.
                    RemoteObject wrapped = RemoteObjectWrapper.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    ((SnapshotHandler)target).onSnapshotReady((Bitmap) RemoteObjectWrapper.unwrap(wrapped));
                    reply.writeNoException();
                    return true;
                } else
                    return false;
            case 0:
                if (code == 1) {
                    MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
                    ParcelUtils.enforceNoDataAvail(data);
                    MapMarker marker = new MapMarker(delegate);
                    // The listener's boolean result is sent as an int, so true becomes 1 and false
                    // becomes 0.
                    int handled = ((MarkerClickListener)target).onMarkerClick(marker) ? 1 : 0;
                    reply.writeNoException();
                    // The reply order is the status first and then the result; a listener
                    // returning true leaves the no-exception status followed by 1.
                    reply.writeInt(handled);
                    return true;
                } else
                    return false;
        }
        // Reached only for a tag outside 0 to 6; every constructor sets one inside that range.
        return false;
    }
}
