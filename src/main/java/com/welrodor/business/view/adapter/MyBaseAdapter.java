/*
 * Base for the list adapters here, holding a caller-supplied List and the Context. It answers
 * count, item and id from that list, so subclasses mostly just build views. getActivity casts the
 * stored context for subclasses that need an Activity.
 */
package com.welrodor.business.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters over a List<T>; subclasses make the views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Protected so subclasses bind from it directly; the list is shared with the caller, not
     * copied.
     */
    protected List<T> dataList;
    private Context context;

    public MyBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever items are inserted or removed.
        return position;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The hosting screen.
     */
    public Activity getActivity() {
        // The cast throws ClassCastException unless the adapter was built with an Activity as its
        // context.
        return (Activity) context;
    }
}
