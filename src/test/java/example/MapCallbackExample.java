/*
 * Walks one MapCallbackStub per listener kind through calls as the map service would make them,
 * printing what the service sends, what the app's listener receives and what comes back. call
 * builds fresh Parcels holding the stub's interface token and arguments, transacts, and rethrows
 * any exception the stub wrote into the reply before handing the reply back for its results to be
 * read. Markers come from two plain binders, and only the first has an entry in the adapter and
 * counts as consumed on click.
 */
package example;

import android.graphics.Bitmap;
import android.os.*;

import androidx.lifecycle.MapOwner;

import camera.CameraIdleHandler;
import dynamic.RemoteObjectWrapper;
import maps.callbacks.*;
import mapsinternal.MarkerDelegateStub;
import markers.MarkerEntry;
import markers.MarkerInfoAdapter;
import model.MapMarker;
import snapshot.SnapshotHandler;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example: an app's stub per listener, then calls as the map service makes them. */
@RunWith(RobolectricTestRunner.class)
public class MapCallbackExample {
    static Parcel call(String what, MapCallbackStub stub, int code, Consumer<Parcel> arguments) throws RemoteException {
        System.out.println("service: " + what);
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        // Written first because BinderStub.onTransact enforces this token before any argument is
        // read; a mismatch throws SecurityException.
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        arguments.accept(data);
        stub.transact(code, data, reply, 0);
        // Throws any exception recorded in the reply, and otherwise leaves the read position at
        // the call's results.
        reply.readException();
        return reply;
    }

    static void app(String what, Object got) {
        System.out.println("  app: " + what + " " + got);
    }

    @Test
    public void run() throws RemoteException {
        MapOwner owner = new MapOwner();
        IBinder first = new Binder(), second = new Binder();
        // asInterface wraps a plain binder in a lambda, so this marker's equality and hash rest on
        // the first binder.
        MapMarker firstMarker = new MapMarker(MarkerDelegateStub.asInterface(first));
        MarkerInfoAdapter adapter = new MarkerInfoAdapter();
        // Only the first marker gets an entry; both adapter calls below pass the first binder.
        adapter.markerEntries.put(firstMarker, new MarkerEntry());
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        MapCallbackStub click = new MapCallbackStub(owner, (MarkerClickListener) m -> {
            app("click, consumed if first marker:", m);
            // The first binder yields reply 1 and the second yields 0.
            return m.equals(firstMarker);
        });
        MapCallbackStub drag = new MapCallbackStub(owner, new MarkerDragListener() {
            public void onMarkerDragStart(MapMarker m) { app("drag start", m); }
            public void onMarkerDrag(MapMarker m) { app("drag", m); }
            public void onMarkerDragEnd(MapMarker m) { app("drag end", m); }
        });
        MapCallbackStub info = new MapCallbackStub(owner, (InfoWindowClickListener) m -> app("info window click", m));
        MapCallbackStub hold = new MapCallbackStub(owner, (InfoWindowLongClickListener) m -> app("info window long click", m));
        MapCallbackStub views = new MapCallbackStub(owner, adapter);
        MapCallbackStub snapshot = new MapCallbackStub(owner, (SnapshotHandler) b -> app("snapshot", b.getWidth() + "x" + b.getHeight()));
        MapCallbackStub idle = new MapCallbackStub(owner, (CameraIdleHandler) () -> app("camera idle", ""));

        Consumer<Parcel> one = p -> p.writeStrongBinder(first), two = p -> p.writeStrongBinder(second);
        System.out.println("  reply " + call("click first", click, 1, one).readInt());
        System.out.println("  reply " + call("click second", click, 1, two).readInt());
        // Codes 1, 2 and 3 reach drag start, drag and drag end in turn, all with the second
        // marker.
        for (int code = 1; code <= 3; code++)
            call("drag code " + code, drag, code, two);
        call("info window click", info, 1, one);
        call("info window long click", hold, 1, two);
        for (int code = 1; code <= 2; code++) {
            // The reply holds a view binder, a RemoteObjectWrapper in this process, so unwrap
            // returns its wrapped object directly.
            IBinder view = call("info window adapter code " + code, views, code, one).readStrongBinder();
            System.out.println("  reply wraps " + RemoteObjectWrapper.unwrap(RemoteObjectWrapper.asInterface(view)));
        }
        // The presence int 1 precedes the parceled bitmap, as ParcelUtils.readTypedObject expects;
        // the listener receives a copy.
        call("typed snapshot", snapshot, 1, p -> { p.writeInt(1); bitmap.writeToParcel(p, 0); });
        // Code 2 carries the bitmap inside a wrapper binder rather than parceled, so the same
        // object arrives.
        call("wrapped snapshot", snapshot, 2, p -> p.writeStrongBinder(new RemoteObjectWrapper(bitmap)));
        call("camera idle", idle, 1, p -> { });
    }
}
