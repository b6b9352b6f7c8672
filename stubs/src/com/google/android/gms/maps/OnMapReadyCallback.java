// Stand-in for Google Maps (only an AndroidX build is served): the map callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
