/*
 * Tests MapCallbackStub by building Parcels as the map service would: data writes the interface
 * token and, if given, a binder, and send transacts, asserts that the code was handled and
 * rethrows any exception carried in the reply. Each test wires one listener kind to the shared got
 * list, then checks the recorded arguments and reply values. The last test checks that an
 * unhandled code returns false, and that a wrong token, trailing bytes or a null owner raises an
 * exception before any listener runs.
 */
package maps.callbacks;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.*;

import androidx.lifecycle.MapOwner;

import camera.CameraIdleHandler;
import dynamic.RemoteObjectWrapper;
import mapsinternal.MarkerDelegateStub;
import markers.MarkerInfoAdapter;
import model.MapMarker;
import snapshot.SnapshotHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the map service; the stub's exceptions reach it in the reply. */
@RunWith(RobolectricTestRunner.class)
public class MapCallbackStubTest {
    private final MapOwner owner = new MapOwner();
    private final IBinder markerBinder = new Binder();
    /**
     * Built from markerBinder, so any MapMarker the stub builds from that binder equals this one.
     */
    private final MapMarker marker = new MapMarker(MarkerDelegateStub.asInterface(markerBinder));
    private final List<Object> got = new ArrayList<>();

    /** The call's data: the stub's interface token, then the binder unless it is null. */
    private static Parcel data(MapCallbackStub stub, IBinder binder) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        // Skipped for calls whose arguments are not a binder, such as snapshot and camera idle, so
        // the caller can append its own.
        if (binder != null)
            data.writeStrongBinder(binder);
        return data;
    }

    private static Parcel send(MapCallbackStub stub, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        // False would mean the stub did not handle this code.
        assertTrue(stub.transact(code, data, reply, 0));
        reply.readException();
        return reply;
    }

    @Test
    public void markerClickRepliesWhetherTheListenerConsumedIt() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (MarkerClickListener) m -> got.add(m) && m.equals(marker));
        // add always returns true, so the listener records every marker, and the reply is 1 for
        // markerBinder and 0 for a fresh Binder.
        assertEquals(1, send(stub, 1, data(stub, markerBinder)).readInt());
        assertEquals(0, send(stub, 1, data(stub, new Binder())).readInt());
        assertEquals(marker, got.get(0));
    }

    @Test
    public void markerDragCodesReachStartDragAndEnd() throws RemoteException {
        // A local stub, so asInterface finds it by its attached descriptor instead of wrapping the
        // binder.
        MarkerDelegateStub local = new MarkerDelegateStub();
        MapCallbackStub stub = new MapCallbackStub(owner, new MarkerDragListener() {
            public void onMarkerDragStart(MapMarker m) { got.add("start"); got.add(m); }
            public void onMarkerDrag(MapMarker m) { got.add("drag"); got.add(m); }
            public void onMarkerDragEnd(MapMarker m) { got.add("end"); got.add(m); }
        });
        for (int code = 1; code <= 3; code++)
            send(stub, code, data(stub, local));
        // Built on the same delegate, so it equals each marker the stub passed.
        MapMarker dragged = new MapMarker(local);
        assertEquals(List.of("start", dragged, "drag", dragged, "end", dragged), got);
    }

    @Test
    public void infoWindowClickReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (InfoWindowClickListener) got::add);
        send(stub, 1, data(stub, markerBinder));
        assertEquals(List.of(marker), got);
    }

    @Test
    public void infoWindowLongClickReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (InfoWindowLongClickListener) got::add);
        send(stub, 1, data(stub, markerBinder));
        assertEquals(List.of(marker), got);
    }

    @Test
    public void infoWindowAdapterAnswersAnEmptyWrapper() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, new MarkerInfoAdapter());
        for (int code = 1; code <= 2; code++) {
            IBinder view = send(stub, code, data(stub, markerBinder)).readStrongBinder();
            // The adapter holds no entries, and both codes are expected to answer a wrapper around
            // null.
            assertNull(RemoteObjectWrapper.unwrap(RemoteObjectWrapper.asInterface(view)));
        }
    }

    @Test
    public void snapshotArrivesTypedOrWrapped() throws RemoteException {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        MapCallbackStub stub = new MapCallbackStub(owner, (SnapshotHandler) got::add);
        // Neither parcel holds a binder; each gets a presence int and, when that is 1, the bitmap
        // after it.
        Parcel typed = data(stub, null), absent = data(stub, null);
        typed.writeInt(1);
        bitmap.writeToParcel(typed, 0);
        // Presence int 0 delivers null, checked at index 1.
        absent.writeInt(0);
        send(stub, 1, typed);
        send(stub, 1, absent);
        send(stub, 2, data(stub, new RemoteObjectWrapper(bitmap)));
        // The typed call delivers a parceled copy, so only its pixels match, while the wrapped one
        // at index 2 is the same object.
        assertTrue(bitmap.sameAs((Bitmap) got.get(0)));
        assertNull(got.get(1));
        assertSame(bitmap, got.get(2));
    }

    @Test
    public void cameraIdleReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (CameraIdleHandler) () -> got.add("idle"));
        send(stub, 1, data(stub, null));
        assertEquals(List.of("idle"), got);
    }

    @Test
    public void unknownCodesWrongTokensTrailingDataAndMissingOwnersAreRefused() throws RemoteException {
        MapCallbackStub click = new MapCallbackStub(owner, (MarkerClickListener) got::add);
        MapCallbackStub info = new MapCallbackStub(owner, (InfoWindowClickListener) got::add);
        // A click stub does not handle code 2, so transact returns false without throwing.
        assertFalse(click.transact(2, data(click, markerBinder), Parcel.obtain(), 0));
        // The click stub's token sent to the info stub fails enforceInterface with
        // SecurityException.
        assertThrows(SecurityException.class, () -> send(info, 1, data(click, markerBinder)));
        Parcel trailing = data(info, markerBinder);
        // This int is left unread, so the call is expected to fail with BadParcelableException, as
        // ParcelUtils.enforceNoDataAvail throws.
        trailing.writeInt(7);
        assertThrows(BadParcelableException.class, () -> send(info, 1, trailing));
        // None of the refused calls may reach a listener.
        assertTrue(got.isEmpty());
        // A null owner is refused at construction with NullPointerException.
        assertThrows(NullPointerException.class, () -> new MapCallbackStub(null, (InfoWindowClickListener) got::add));
    }
}
