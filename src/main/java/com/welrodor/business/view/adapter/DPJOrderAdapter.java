/*
 * Order list for the awaiting-review tab, using the shared row as is, without action buttons.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;

import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * 待评价 rows.
 */
public class DPJOrderAdapter extends OrderListAdapter {

    public DPJOrderAdapter(Context context, List<PSZOrder> dataList) {
        super(context, dataList);
    }
}
