/*
 * Shows a fixed-capacity grid of photo paths with trailing add tiles that report their position to
 * a listener. The adapter holds its own list, which addAllData refills wholesale. getCount adds
 * add tiles only while the photos are under maxCount. getView picks a photo or an add tile by
 * comparing the position with the photo count. setTypePhoto and setCount change how add tiles look
 * and how many there are, and each redraws the grid.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.business.R;
import com.welrodor.business.model.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked local photos followed by add tiles, shown while fewer than maxCount photos are
 * held. Tapping an add tile calls onClickAdd.
 */
public class AddPhotosAdapter extends MyBaseAdapter<String> {

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    /**
     * Upper bound on photos; once dataList reaches it, getCount stops adding add tiles.
     */
    private final int maxCount;
    private final OnClickAddListener onClickAddListener;
    /**
     * Drawable resource id drawn on every add tile; stays 0 until setTypePhoto is called.
     */
    private int typePhoto;
    /**
     * Add tiles shown after the photos while there is room.
     */
    private int count = 1;

    public AddPhotosAdapter(Context context, int maxCount, OnClickAddListener onClickAddListener) {
        // The adapter starts with its own empty list, so photos only arrive through addAllData,
        // which copies the caller's items in.
        super(context, new ArrayList<String>());
        this.maxCount = maxCount;
        this.onClickAddListener = onClickAddListener;
    }

    /**
     * Image of the add tile.
     */
    public void setTypePhoto(int typePhoto) {
        this.typePhoto = typePhoto;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * Replaces the photos with list.
     */
    public void addAllData(List<String> list) {
        // Clearing first makes this a replacement rather than an append, so calling it twice with
        // the same list does not duplicate photos.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public int getPhotoCount() {
        return dataList.size();
    }

    @Override
    public int getCount() {
        // Photo cells come first, then count add tiles if there is room: with maxCount 9, count 1
        // and 3 photos this gives 4 cells, and with 9 photos it gives 9 cells and no add tile.
        return dataList.size() < maxCount ? dataList.size() + count : dataList.size();
    }

    @Override
    public String getItem(int position) {
        // Positions past the photos are add tiles and have no item, so null is returned for them
        // instead of indexing out of range.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_photo, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The activity keeps its own photo list, so photos are not removed here.
        viewHolder.delete.setVisibility(View.GONE);
        // Positions below the photo count are photos and the rest are add tiles, matching the
        // order getCount assumes.
        if (position < dataList.size()) {
            ImageUtils.displayRoundedImagePhoto(dataList.get(position), viewHolder.image);
            // A recycled view may have been an add tile, so its click handler is removed to keep
            // photo cells from opening the picker.
            viewHolder.image.setOnClickListener(null);
        } else {
            viewHolder.image.setImageResource(typePhoto);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the tile's own grid index; for the first add tile it equals
                    // the number of photos held.
                    onClickAddListener.onClickAdd(position);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_photo)
        ImageView image;
        @BindView(R.id.img_delete)
        ImageView delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
