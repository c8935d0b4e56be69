// Stand-in for the Baidu map SDK's own-location layer settings
// (com.baidu.mapapi.map.MyLocationConfiguration).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode { FOLLOWING }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
    }
}
