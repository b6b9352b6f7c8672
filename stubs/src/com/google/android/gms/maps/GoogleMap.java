// Stand-in for Google Maps: draws nothing; keeps the camera target, the minimum zoom and the
// markers it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public LatLng cameraTarget;
    public float minZoom;
    public final List<Marker> markers = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.title);
        markers.add(marker);
        return marker;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }
}
