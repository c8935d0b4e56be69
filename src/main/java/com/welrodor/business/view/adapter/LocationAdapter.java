/*
 * Lists the keyword of each Baidu map suggestion in Android's built-in one-line row, reusing
 * convertView where it can.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

/**
 * Address suggestion rows of the map screen.
 */
public class LocationAdapter extends MyBaseAdapter<SuggestionResult.SuggestionInfo> {

    public LocationAdapter(Context context, List<SuggestionResult.SuggestionInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The public key field of SuggestionInfo becomes the row text.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dataList.get(position).key);
        return convertView;
    }
}
