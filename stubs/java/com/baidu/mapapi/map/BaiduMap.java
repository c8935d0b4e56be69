// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). Nothing is
// rendered: it keeps the status (centre, zoom) set on it or dragged on its MapView, shows it on
// that view, and tells the status-change listener. The own-location layer is not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    MapStatus status() {
        return status;
    }

    /** Only the normal map type exists here. */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /** There are no overlays to remove. */
    public void clear() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStart();
        change(update.applyTo(status));
        changeFinish();
    }

    void changeStart() {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
    }

    void change(MapStatus next) {
        status = next;
        view.show(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void changeFinish() {
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
