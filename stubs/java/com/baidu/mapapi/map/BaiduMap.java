// Stand-in for the map SDK's map (the SDK is not served by any registry): keeps the overlays,
// the info window and the camera (a centre and a zoom level) it is given, lays them out on its
// MapView through a flat projection, and calls its listeners when the camera moves, the view is
// laid out, or a marker is tapped.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 3f;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private MyLocationConfiguration locationConfiguration;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        refresh();
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
        refresh();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        refresh();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        refresh();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Moves the camera at once; the status listener hears the start, the change and the finish. */
    public void setMapStatus(MapStatusUpdate update) {
        statusChangeStart();
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
        refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
        statusChangeFinish();
    }

    /**
     * Moves the camera at once through setMapStatus; the map SDK animates the change over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // the view is ready once the layout pass that follows has run
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        // The configuration is only stored; nothing here draws a location layer, which the SDK
        // sets up from it.
        locationConfiguration = configuration;
    }

    void statusChangeStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    void statusChangeFinish() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** Pans the camera by a finger's move in pixels. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        target = projection.fromScreenLocation(new Point(Math.round(view.getWidth() / 2f - dx),
                Math.round(view.getHeight() / 2f - dy)));
        refresh();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
    }

    /** Places a view per marker, and the info window, at their points. */
    void refresh() {
        view.removeAllViews();
        Projection projection = getProjection();
        for (final Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                final Marker marker = (Marker) overlay;
                ImageView icon = new ImageView(view.getContext());
                icon.setImageBitmap(marker.icon.getBitmap(view.getContext()));
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (markerClickListener != null) {
                            markerClickListener.onMarkerClick(marker);
                        }
                    }
                });
                place(icon, projection.toScreenLocation(marker.getPosition()), 0);
            }
        }
        if (infoWindow != null) {
            View window = infoWindow.view;
            if (window == null) {
                window = new ImageView(view.getContext());
                ((ImageView) window).setImageBitmap(infoWindow.bitmap.getBitmap(view.getContext()));
            }
            final InfoWindow shown = infoWindow;
            if (shown.listener != null) {
                window.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown.listener.onInfoWindowClick();
                    }
                });
            }
            if (window.getParent() != null) {
                ((FrameLayout) window.getParent()).removeView(window);
            }
            place(window, projection.toScreenLocation(infoWindow.position), infoWindow.yOffset);
        }
        view.invalidate();
    }

    /** Puts a view with its bottom centre on the point. */
    private void place(View child, Point point, int yOffset) {
        child.measure(0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = point.x - child.getMeasuredWidth() / 2;
        params.topMargin = point.y - child.getMeasuredHeight() + yOffset;
        view.addView(child, params);
    }
}
