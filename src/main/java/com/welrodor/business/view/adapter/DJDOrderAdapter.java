/*
 * Order list for the waiting-to-accept tab. It reuses OrderListAdapter's row and, through the
 * bindActions hook, shows the action bar and routes the cancel and confirm buttons to an
 * AdapterClickListener with the row position.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.View;

import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * 待接单 rows, with buttons to cancel or take the order.
 */
public class DJDOrderAdapter extends OrderListAdapter {

    /**
     * Must be set with setAdapterClickListener before a button is tapped, because both handlers
     * call it without a check.
     */
    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        void cancel(int pos);

        void confirm(int pos);
    }

    public DJDOrderAdapter(Context context, List<PSZOrder> dataList) {
        super(context, dataList);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    void bindActions(ViewHolder holder, final int position) {
        // Makes the cancel and confirm bar visible for this row.
        holder.action.setVisibility(View.VISIBLE);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the listener reads the order from its own copy of
                // the list.
                adapterClickListener.cancel(position);
            }
        });
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.confirm(position);
            }
        });
    }
}
