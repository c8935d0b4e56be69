/*
 * Binds coupons to rows showing the name, the rule, the quantity and the validity range. Each
 * row's delete button posts a DelCoupon event carrying that coupon's id on the default EventBus.
 * The adapter itself never edits the list; whoever handles the event does the removal.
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
import com.welrodor.business.model.DelCoupon;
import com.welrodor.business.model.entity.Coupon;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Coupon rows. The delete button posts DelCoupon, which the coupon screen sends to the server.
 */
public class CouponAdapter extends MyBaseAdapter<Coupon> {

    public CouponAdapter(Context context, List<Coupon> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click handler below can capture this row's coupon.
        final Coupon coupon = dataList.get(position);
        holder.name.setText(coupon.getName());
        // Rule text reads as a spend threshold and a reduction: fullPrice 100 with discount 20
        // shows "满100减20".
        holder.rule.setText("满" + coupon.getFullPrice() + "减" + coupon.getDiscount());
        holder.num.setText("数量：" + coupon.getNum());
        holder.time.setText(coupon.getStartTime() + " 至 " + coupon.getEndTime());
        // The listener is replaced on every bind, so a recycled row posts the id of the coupon it
        // now shows, not the one it first showed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id travels in the event; the subscriber must find the coupon by that
                // id.
                EventBus.getDefault().post(new DelCoupon(coupon.getId()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_coupon_name)
        TextView name;
        @BindView(R.id.tv_coupon_rule)
        TextView rule;
        @BindView(R.id.tv_coupon_num)
        TextView num;
        @BindView(R.id.tv_coupon_time)
        TextView time;
        @BindView(R.id.tv_delete)
        TextView delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
