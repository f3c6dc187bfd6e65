package markers;

import java.util.HashMap;

import model.MapMarker;

/** The info window adapter, with the app's entry for each of its markers. */
public class MarkerInfoAdapter {
    /**
     * Keyed by MapMarker, so any MapMarker for the same binder finds the entry.
     */
    public final HashMap<MapMarker, MarkerEntry> markerEntries = new HashMap<>();
}
