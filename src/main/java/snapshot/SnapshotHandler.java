package snapshot;

import android.graphics.Bitmap;

/** The app's listener for a snapshot of the map. */
public interface SnapshotHandler {
    /**
     * Gets null when code 1 arrives with presence int 0.
     */
    void onSnapshotReady(Bitmap snapshot);
}
