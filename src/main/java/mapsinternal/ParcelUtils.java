/*
 * Static Parcel helpers for the Binder stubs: a check that every byte was read, a nullable typed
 * read and a nullable interface write.
 */
package mapsinternal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers of the Binder stubs. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        int unread = parcel.dataAvail();
        // Bytes left after the arguments were read fail the call; an extra int, for example,
        // leaves 4 unread.
        if (unread > 0)
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
    }

    /** Reads the presence int, 0 meaning null, then the object. */
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder, which the reading side gets back as null.
        parcel.writeStrongBinder(value != null ? value.asBinder() : null);
    }
}
