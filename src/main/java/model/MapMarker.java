package model;

import mapsinternal.MarkerDelegate;

/** One marker of the map; two MapMarkers for the same marker binder are equal. */
public final class MapMarker {
    private final MarkerDelegate delegate;

    /**
     * The delegate must be non-null, because equals and hashCode dereference it.
     */
    public MapMarker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MapMarker && delegate.asBinder().equals(((MapMarker) other).delegate.asBinder());
    }

    @Override
    public int hashCode() {
        // Must agree with equals, so both use the binder.
        return delegate.asBinder().hashCode();
    }
}
