/*
 * Order list for the in-delivery tab, using the shared row as is, without action buttons.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;

import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * 配送中 rows.
 */
public class PSZOrderAdapter extends OrderListAdapter {

    public PSZOrderAdapter(Context context, List<PSZOrder> dataList) {
        super(context, dataList);
    }
}
