/*
 * Binds each goods line of an order to a row through a ButterKnife holder, showing the dish name,
 * quantity and unit price from the line's nested shop goods.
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
import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * The goods lines of an order: name, quantity and unit price.
 */
public class OrderInfoAdapter extends MyBaseAdapter<PSZOrder.GoodsListBean> {

    public OrderInfoAdapter(Context context, List<PSZOrder.GoodsListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each line wraps a shop goods record, which holds the name and the price, and keeps the
        // quantity itself.
        PSZOrder.GoodsListBean bean = dataList.get(position);
        holder.name.setText(bean.getShopGoods().getGoodsName());
        // Quantity is shown with an "X" prefix, so a line of 3 reads "X3".
        holder.num.setText("X" + bean.getNum());
        // This is the unit price from the goods record; it is not multiplied by the quantity.
        holder.price.setText("￥" + bean.getShopGoods().getGoodsPrice());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView name;
        @BindView(R.id.tv_goods_num)
        TextView num;
        @BindView(R.id.tv_goods_price)
        TextView price;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
