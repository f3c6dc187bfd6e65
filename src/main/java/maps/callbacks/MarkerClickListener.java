/*
 * The returned boolean goes back to the caller as the reply int, 1 or 0.
 */
package maps.callbacks;

import model.MapMarker;

public interface MarkerClickListener {
    boolean onMarkerClick(MapMarker marker);
}
