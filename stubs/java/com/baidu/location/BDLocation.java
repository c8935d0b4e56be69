// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), made from an
// Android Location (null when the device has none).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    /** Accuracy radius in metres, 0 when unknown. */
    public float getRadius() {
        return location != null && location.hasAccuracy() ? location.getAccuracy() : 0f;
    }
}
