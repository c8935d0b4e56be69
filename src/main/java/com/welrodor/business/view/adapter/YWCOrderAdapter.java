/*
 * Order list for the completed tab, using the shared row as is, without action buttons.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;

import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * 已完成 rows.
 */
public class YWCOrderAdapter extends OrderListAdapter {

    public YWCOrderAdapter(Context context, List<PSZOrder> dataList) {
        super(context, dataList);
    }
}
