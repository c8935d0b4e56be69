// Stand-in for the Baidu search SDK's geocode result (com.baidu.mapapi.search.geocode).
// The app asks for reverse geocoding only, so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
