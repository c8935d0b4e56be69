/*
 * Binds review records to a custom row through a ButterKnife holder stored in the view's tag. Each
 * bind sets the customer's avatar and nickname when a user is attached, then fills the time, the
 * shop star rating and the review text.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.Evaluate;
import com.welrodor.business.model.utils.ImageUtils;

import java.util.List;

/**
 * Review rows: the customer's avatar and name, the time, the stars given to the shop and the text.
 */
public class CookerPJAdapter extends MyBaseAdapter<Evaluate> {

    public CookerPJAdapter(Context context, List<Evaluate> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is built only for a newly inflated row; reused rows reach their views
            // through the tag set next.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cooker_pj, null);
            holder = new ViewHolder(convertView);
            // Storing the holder lets later binds skip ButterKnife binding and view lookups for a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Evaluate evaluate = dataList.get(position);
        // The avatar and nickname come from the nested user, so that block runs only when the
        // review has one.
        if (evaluate.getUser() != null) {
            // R.mipmap.head_no_have is passed to ImageUtils as the image to fall back on for this
            // avatar.
            ImageUtils.displayRoundedImage(evaluate.getUser().getHeadImg(), holder.head, R.mipmap.head_no_have);
            holder.nickName.setText(evaluate.getUser().getNickName());
        }
        holder.time.setText(evaluate.getPublishTime());
        // The shop's star count, not any rider or dish score, drives the RatingBar.
        holder.star.setRating(evaluate.getShopStarNum());
        holder.content.setText(evaluate.getContent());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_head)
        ImageView head;
        @BindView(R.id.tv_nick_name)
        TextView nickName;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.rating_star)
        RatingBar star;
        @BindView(R.id.tv_content)
        TextView content;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
