/*
 * Receives the MapMarker built from a code-1 call's binder argument.
 */
package maps.callbacks;

import model.MapMarker;

public interface InfoWindowClickListener {
    void onInfoWindowClick(MapMarker marker);
}
