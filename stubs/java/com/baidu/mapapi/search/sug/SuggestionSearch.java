// Stand-in for the Baidu search SDK's SuggestionSearch (com.baidu.mapapi.search.sug): places
// matching the keyword come from Android's Geocoder, those in the option's city first; the
// listener hears on the main thread until destroy().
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

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        PlatformSearch.search(0, 0, keyword, MAX_RESULTS, new PlatformSearch.Found() {
            @Override
            public void found(List<Address> addresses) {
                List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
                int inCity = 0;
                for (Address a : addresses) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = PlatformSearch.text(a);
                    info.pt = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
                    // The city is a preference, not a limit: its places lead, in the order found.
                    if (option.city != null && option.city.equals(a.getLocality())) {
                        list.add(inCity++, info);
                    } else {
                        list.add(info);
                    }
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
