package mapsinternal;

import android.os.IInterface;

/** The map's side of one marker. */
public interface MarkerDelegate extends IInterface {
}
