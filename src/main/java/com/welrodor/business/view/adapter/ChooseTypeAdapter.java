/*
 * Shows each dish label in Android's built-in one-line row, reusing convertView when the list
 * offers one.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrodor.business.model.entity.GoodsType;

import java.util.List;

/**
 * Dish label rows.
 */
public class ChooseTypeAdapter extends MyBaseAdapter<GoodsType> {

    public ChooseTypeAdapter(Context context, List<GoodsType> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing convertView triggers inflation; a reused row just has its text1
            // overwritten.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dataList.get(position).getLabel());
        return convertView;
    }
}
