/*
 * Feeds a photo grid in which each string entry decides how its cell is drawn and whether its
 * delete badge shows. getView reuses row views through a ViewHolder kept in the view's tag, picks
 * a display path for each entry, and passes delete taps with the cell's position to the
 * AdapterClickListener. Entries live in the base adapter's dataList, and addAllData appends to it.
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
import com.welrodor.business.model.utils.SizeUtils;

import java.util.List;

public class ChoosePhotoListViewAdapter extends MyBaseAdapter<String> {

    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        public void deletePhoto(int postion);
    }

    public ChoosePhotoListViewAdapter(Context mContext, List<String> dataList) {
        super(mContext, dataList);
    }

    /**
     * Field initializers run after super(...) returns, so getActivity() is called only once the
     * base constructor has finished.
     */
    private final SizeUtils sizeUtils = new SizeUtils(getActivity());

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

        // A slash marks a file path, so "/sdcard/a.jpg" takes this branch. The literal "add" gets
        // the camera icon and no delete badge. Any other value is resized and loaded as an image
        // source with the badge shown.
        if (dataList.get(position).contains("/")) {
            ImageUtils.displayRoundedImagePhoto(dataList.get(position), viewHolder.image);
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            if (dataList.get(position).equals("add")) {
                ImageUtils.displayRoundedImage(dataList.get(position), viewHolder.image, R.mipmap.xiangji);
                viewHolder.delete.setVisibility(View.GONE);
            } else {
                sizeUtils.setLayoutSizeHeight12(viewHolder.image);
                ImageUtils.displayRoundedImage(dataList.get(position), viewHolder.image);
                viewHolder.delete.setVisibility(View.VISIBLE);
            }
        }

        // This is rebound on every call because rows are recycled; the captured final position
        // makes a reused row report its current index. The listener is called without a null
        // check, so it must be set before the first tap.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.deletePhoto(position);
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

        // Every entry is counted, including an "add" placeholder: two photos plus "add" returns 3.
        return this.dataList.size();
    }

    public void addAllData(List<String> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

}
