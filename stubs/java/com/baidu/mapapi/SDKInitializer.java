// Stand-in for the Baidu map SDK's setup (com.baidu.mapapi.SDKInitializer): keeps the application
// context that the search stand-ins give to Android's Geocoder.
package com.baidu.mapapi;

import android.content.Context;

import stub.baidu.PlatformSearch;

public class SDKInitializer {
    public static void initialize(Context context) {
        PlatformSearch.init(context);
    }
}
