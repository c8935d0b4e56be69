// Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): places
// matching the keyword in the city come from Android's Geocoder; the listener hears on the main
// thread until destroy().
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stub.baidu.PlatformSearch;

public class SuggestionSearch {
    private static final int MAX_RESULTS = 10;

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        String name = option.city == null || keyword.contains(option.city) ? keyword : option.city + keyword;
        PlatformSearch.search(0, 0, name, MAX_RESULTS, new PlatformSearch.Found() {
            @Override
            public void found(List<Address> addresses) {
                List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
                for (Address a : addresses) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = PlatformSearch.text(a);
                    info.pt = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
                    list.add(info);
                }
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(list));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
