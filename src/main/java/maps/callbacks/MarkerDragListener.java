/*
 * Three marker callbacks, reached by call codes 1, 2 and 3 in order.
 */
package maps.callbacks;

import model.MapMarker;

public interface MarkerDragListener {
    void onMarkerDragStart(MapMarker marker);

    void onMarkerDrag(MapMarker marker);

    void onMarkerDragEnd(MapMarker marker);
}
