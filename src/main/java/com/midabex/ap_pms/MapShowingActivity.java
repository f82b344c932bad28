/*
 * Shows one marker on a Google map at a point passed in as two string intent extras. onCreate
 * parses both extras to doubles, finds the map fragment and registers an anonymous callback. When
 * the map is ready, that callback drops an untitled marker, jumps the camera to the point, then
 * animates a closer zoom.
 */
package com.midabex.ap_pms;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapShowingActivity extends FragmentActivity implements OnMapReadyCallback {

     /**
      * Point built in onCreate from the two extras and read by the activity's own onMapReady.
      */
     LatLng latlang;
    String Lang;
    String Lat;
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_showing);

        // The sender must use these exact extra keys. Double.parseDouble throws on null or
        // non-numeric text, so both extras are required before the map loads.
        Lat=getIntent().getStringExtra("Latitute");
         Lang=getIntent().getStringExtra("Langitute");
        latlang = new LatLng(Double.parseDouble(Lat),Double.parseDouble(Lang));

        MapFragment  mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                LatLng latnang = new LatLng(Double.parseDouble(Lat),Double.parseDouble(Lang));

                map.addMarker(new MarkerOptions().position(latnang)
                        .title(""));
                // The camera first jumps to zoom 15 on the point, so the following 2000 ms
                // animation zooms in from there to 18, centred on the marker.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latnang, 15));
                map.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);
            }
        });
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.addMarker(new MarkerOptions().position(latlang)
                .title(""));
        map.animateCamera(CameraUpdateFactory.zoomTo(18), 2000, null);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlang, 15));


    }
}
