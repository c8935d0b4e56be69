// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode.GeoCoder):
// reverse geocoding is done by Android's Geocoder; the listener hears on the main thread until
// destroy().
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import stub.baidu.PlatformSearch;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        PlatformSearch.search(at.latitude, at.longitude, null, 1, new PlatformSearch.Found() {
            @Override
            public void found(List<Address> addresses) {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult(null, null);
                if (!addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    LatLng pt = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : at;
                    result = new ReverseGeoCodeResult(PlatformSearch.text(a), pt);
                }
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
