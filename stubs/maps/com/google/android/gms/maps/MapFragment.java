/*
 * Stand-in for the Google Maps SDK's MapFragment. The real SDK draws through Google Play services,
 * a host program that cannot run here. This fragment hands its map to the caller and shows, as
 * text, where the map's markers and camera are.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(getActivity());
        map.show();
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, even before onCreateView, unlike the SDK, which calls back later on
        // the main thread.
        callback.onMapReady(map);
    }
}
