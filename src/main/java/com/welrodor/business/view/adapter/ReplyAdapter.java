/*
 * Binds the shop's replies to rows through a ButterKnife holder, showing each reply's text with a
 * fixed 商家回复 prefix and its publish time.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.ReplyResponse;

import java.util.List;

/**
 * The shop's replies to a review: text and time.
 */
public class ReplyAdapter extends MyBaseAdapter<ReplyResponse.RecordsBean> {

    public ReplyAdapter(Context context, List<ReplyResponse.RecordsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and holder creation happen only for new rows; reused rows reach their
            // views through the stored tag.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind reads the record at this position, so recycled rows always show current data.
        ReplyResponse.RecordsBean reply = dataList.get(position);
        // The prefix marks the text as the merchant's reply: content "谢谢" shows "商家回复：谢谢".
        holder.content.setText("商家回复：" + reply.getContent());
        holder.time.setText(reply.getPublishTime());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_reply_content)
        TextView content;
        @BindView(R.id.tv_reply_time)
        TextView time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
