package maps.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.lifecycle.b1_2;

import dynamic.RemoteObjectWrapper;
import mapsinternal.MarkerDelegateStub;
import markers.MarkerEntry;
import markers.MarkerInfoAdapter;
import model.MapMarker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the map service: each test sends transactions to a stub as the service does; the
 * stub's exceptions reach the service in the reply. */
@RunWith(RobolectricTestRunner.class)
public class MapCallbackStubTest {
    private final b1_2 owner = new b1_2();
    private final IBinder markerBinder = new Binder();
    private final MapMarker marker = new MapMarker(MarkerDelegateStub.asInterface(markerBinder));
    private final List<Object> got = new ArrayList<>();

    private static Parcel data(MapCallbackStub stub) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(stub.getInterfaceDescriptor());
        return data;
    }

    private static Parcel markerData(MapCallbackStub stub, IBinder binder) {
        Parcel data = data(stub);
        data.writeStrongBinder(binder);
        return data;
    }

    private static Parcel send(MapCallbackStub stub, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(code, data, reply, 0));
        reply.readException();
        return reply;
    }

    @Test
    public void markerClickRepliesWhetherTheListenerConsumedIt() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (MarkerClickListener) m -> got.add(m) && m.equals(marker));
        assertEquals(1, send(stub, 1, markerData(stub, markerBinder)).readInt());
        assertEquals(0, send(stub, 1, markerData(stub, new Binder())).readInt());
        assertEquals(marker, got.get(0));
        assertFalse(marker.equals(got.get(1)));
    }

    @Test
    public void markerDragCodesReachStartDragAndEnd() throws RemoteException {
        MarkerDelegateStub local = new MarkerDelegateStub();
        MapCallbackStub stub = new MapCallbackStub(owner, new MarkerDragListener() {
            public void onMarkerDragStart(MapMarker m) { got.add("start"); got.add(m); }
            public void onMarkerDrag(MapMarker m) { got.add("drag"); got.add(m); }
            public void onMarkerDragEnd(MapMarker m) { got.add("end"); got.add(m); }
        });
        for (int code = 1; code <= 3; code++)
            send(stub, code, markerData(stub, local));
        MapMarker dragged = new MapMarker(local);
        assertEquals(List.of("start", dragged, "drag", dragged, "end", dragged), got);
    }

    @Test
    public void infoWindowClickReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (InfoWindowClickListener) got::add);
        send(stub, 1, markerData(stub, markerBinder));
        assertEquals(List.of(marker), got);
    }

    @Test
    public void infoWindowLongClickReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (InfoWindowLongClickListener) got::add);
        send(stub, 1, markerData(stub, markerBinder));
        assertEquals(List.of(marker), got);
    }

    @Test
    public void infoWindowAdapterAnswersAnEmptyWrapper() throws RemoteException {
        MarkerInfoAdapter adapter = new MarkerInfoAdapter();
        adapter.markerEntries.put(marker, new MarkerEntry());
        MapCallbackStub stub = new MapCallbackStub(owner, adapter);
        for (int code = 1; code <= 2; code++) {
            IBinder view = send(stub, code, markerData(stub, markerBinder)).readStrongBinder();
            assertNull(RemoteObjectWrapper.unwrap(RemoteObjectWrapper.asInterface(view)));
        }
    }

    @Test
    public void snapshotArrivesTypedOrWrapped() throws RemoteException {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, 0xff00ff00);
        MapCallbackStub stub = new MapCallbackStub(owner, (snapshot.SnapshotHandler) got::add);
        Parcel typed = data(stub);
        typed.writeInt(1);
        bitmap.writeToParcel(typed, 0);
        send(stub, 1, typed);
        Parcel absent = data(stub);
        absent.writeInt(0);
        send(stub, 1, absent);
        send(stub, 2, markerData(stub, new RemoteObjectWrapper(bitmap)));
        assertTrue(bitmap.sameAs((Bitmap) got.get(0)));
        assertNull(got.get(1));
        assertEquals(bitmap, got.get(2));
    }

    @Test
    public void cameraIdleReachesTheListener() throws RemoteException {
        MapCallbackStub stub = new MapCallbackStub(owner, (camera.CameraIdleHandler) () -> got.add("idle"));
        send(stub, 1, data(stub));
        assertEquals(List.of("idle"), got);
    }

    @Test
    public void unknownCodesAndWrongTokensAreRefused() throws RemoteException {
        MapCallbackStub click = new MapCallbackStub(owner, (MarkerClickListener) got::add);
        assertFalse(click.transact(2, markerData(click, markerBinder), Parcel.obtain(), 0));
        MapCallbackStub idle = new MapCallbackStub(owner, (camera.CameraIdleHandler) () -> got.add("idle"));
        assertThrows(SecurityException.class, () -> send(idle, 1, data(click)));
        assertTrue(got.isEmpty());
    }

    @Test
    public void trailingDataAndMissingOwnerThrow() {
        MapCallbackStub stub = new MapCallbackStub(owner, (InfoWindowClickListener) got::add);
        Parcel data = markerData(stub, markerBinder);
        data.writeInt(7);
        assertThrows(BadParcelableException.class, () -> send(stub, 1, data));
        assertTrue(got.isEmpty());
        assertThrows(NullPointerException.class, () -> new MapCallbackStub(null, (InfoWindowClickListener) got::add));
    }
}
