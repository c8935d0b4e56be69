/*
 * Feeds a photo grid in which each string entry picks its cell image and whether the delete badge
 * shows, with no resizing of cells. getView reuses rows through a tag-held ViewHolder and reports
 * delete taps to the AdapterClickListener through deleteOnePhoto, passing the cell's position.
 * Entries live in the base adapter's dataList, and addAllData appends to it.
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

import java.util.List;

public class ChoosePhotoOneListViewAdapter extends MyBaseAdapter<String> {

    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        public void deleteOnePhoto(int postion);
    }

    public ChoosePhotoOneListViewAdapter(Context mContext, List<String> dataList) {
        super(mContext, dataList);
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

        // The checks run in this order. "/sdcard/a.jpg" contains a slash and is shown as a photo
        // with a badge. "add" shows the camera icon with the badge hidden. Any other slash-free
        // value loads as an image source with the badge shown.
        if (dataList.get(position).contains("/")) {
            ImageUtils.displayRoundedImagePhoto(dataList.get(position), viewHolder.image);
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            if (dataList.get(position).equals("add")) {
                ImageUtils.displayRoundedImage(dataList.get(position), viewHolder.image, R.mipmap.xiangji);
                viewHolder.delete.setVisibility(View.GONE);
            } else {
                ImageUtils.displayRoundedImage(dataList.get(position), viewHolder.image);
                viewHolder.delete.setVisibility(View.VISIBLE);
            }
        }

        // Recycled rows need this listener set again each time, so the captured position matches
        // the row's current entry. The listener must be registered before any tap, because it is
        // called without a null check.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.deleteOnePhoto(position);
            }
        });

        return convertView;
    }

    class ViewHolder {


        @BindView(R.id.img_photo)
        ImageView image;
        @BindView(R.id.img_delete)
        ImageView delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void delete(int position) {
        this.dataList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * 返回当前照片选择数量
     */
    public int getPhotoCount() {

        // The "add" placeholder counts too, so one photo plus "add" returns 2.
        return this.dataList.size();
    }

    /**
     * Entries are appended after any existing ones, duplicates included, and the grid is then
     * redrawn.
     */
    public void addAllData(List<String> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

}
