/*
 * Stand-in for the Google Maps SDK's GoogleMap (see MapFragment): it keeps its markers and camera
 * and writes them into the fragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Maps SDK, addMarker returns nothing and animateCamera moves the camera at once,
 * calling onFinish before returning.
 */
public final class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target;
    private float zoom;
    TextView view;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        zoom = update.zoom;
        show();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    void show() {
        if (view == null) return;
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marker at ").append(marker.position.latitude).append(", ").append(marker.position.longitude).append('\n');
        }
        if (target != null) text.append("Camera at ").append(target.latitude).append(", ").append(target.longitude);
        text.append(" zoom ").append(zoom);
        view.setText(text);
    }
}
