package com.welrodor.business.view.adapter;

import android.content.Context;

/**
 * AddPhotosAdapter whose add tile calls onClickAddOne, so one screen can listen to two grids.
 */
public class AddPhotos1Adapter extends AddPhotosAdapter {

    public interface OnClickAddListener {
        void onClickAddOne(int position);
    }

    public AddPhotos1Adapter(Context context, int maxCount, final OnClickAddListener onClickAddListener) {
        super(context, maxCount, new AddPhotosAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                onClickAddListener.onClickAddOne(position);
            }
        });
    }
}
