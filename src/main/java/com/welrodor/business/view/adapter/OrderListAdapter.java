/*
 * Shared order row used by the order tab adapters. getView fills the order number, a status label
 * from statusText, the time, the receiver, the goods summary, the amount and, when one is
 * attached, the courier. It ends by calling bindActions, the hook a subclass overrides to fill the
 * row's action buttons. setCount caps the goods lines in the summary.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.PSZOrder;

import java.util.List;

/**
 * Order row shared by the four order tabs: number, status, time, customer, goods and amount.
 * Subclasses may fill the row's action buttons.
 */
public abstract class OrderListAdapter extends MyBaseAdapter<PSZOrder> {

    /**
     * How many goods lines a row lists before "等N件"; 0 lists them all.
     */
    private int count;

    public OrderListAdapter(Context context, List<PSZOrder> dataList) {
        super(context, dataList);
    }

    /**
     * Redraws at once, so a new cap applies to rows already on screen.
     */
    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PSZOrder order = dataList.get(position);
        // The order id is wrapped in the number format, so id 1024 shows "#1024号".
        holder.orderBig.setText(String.format("#%s号", order.getId()));
        holder.status.setText(statusText(order));
        holder.time.setText("下单时间: " + order.getCreatTime());
        // The receiver's name and phone come from the order's address object, which is read
        // without a null check.
        holder.name.setText("收货人：" + order.getAddress().getName() + "  " + order.getAddress().getPhone());
        holder.address.setText("收货地址：" + order.getAddress().getAddress());
        StringBuilder goods = new StringBuilder();
        List<PSZOrder.GoodsListBean> goodsList = order.getGoodsList();
        // With count 2 and 5 goods, shown is 2; with count 0 all 5 are listed; with count 8 and 5
        // goods, min keeps shown at 5.
        int shown = count > 0 ? Math.min(count, goodsList.size()) : goodsList.size();
        for (int i = 0; i < shown; i++) {
            // Newlines go only between lines, so the text ends without a blank line.
            if (i > 0) {
                goods.append("\n");
            }
            goods.append(goodsList.get(i).getShopGoods().getGoodsName()).append("  X").append(goodsList.get(i).getNum());
        }
        // The tail appears only when lines were cut, and it states the full total: 2 shown of 5
        // appends "等5件商品".
        if (shown < goodsList.size()) {
            goods.append("\n等").append(goodsList.size()).append("件商品");
        }
        holder.goods.setText(goods);
        holder.price.setText("订单金额：￥" + order.getOrderPrice());
        // The courier line is hidden when no rider is attached, so a recycled row does not keep an
        // earlier order's rider.
        if (order.getDistributionUser() != null) {
            holder.courier.setVisibility(View.VISIBLE);
            holder.courier.setText("配送员：" + order.getDistributionUser().getName() + "  " + order.getDistributionUser().getPhone());
        } else {
            holder.courier.setVisibility(View.GONE);
        }
        // Runs after the shared fields are set, so a subclass's bindActions can rely on the holder
        // being filled for this position.
        bindActions(holder, position);
        return convertView;
    }

    /**
     * Shows and wires the row's buttons; rows have none by default.
     */
    void bindActions(ViewHolder holder, int position) {
    }

    /**
     * Maps status codes 1 to 5 to tab labels and any other code to 已取消; for status 5, isEvaluate 1
     * gives 已完成 and any other value gives 待评价.
     */
    static String statusText(PSZOrder order) {
        switch (order.getStatus()) {
            case 1:
                return "待接单";
            case 2:
                return "已接单";
            case 3:
                return "待取货";
            case 4:
                return "配送中";
            case 5:
                return order.getIsEvaluate() == 1 ? "已完成" : "待评价";
            default:
                return "已取消";
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_big)
        TextView orderBig;
        @BindView(R.id.tv_status)
        TextView status;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_address)
        TextView address;
        @BindView(R.id.tv_goods)
        TextView goods;
        @BindView(R.id.tv_price)
        TextView price;
        @BindView(R.id.tv_courier)
        TextView courier;
        @BindView(R.id.ll_action)
        LinearLayout action;
        @BindView(R.id.tv_cancel)
        TextView cancel;
        @BindView(R.id.tv_confirm)
        TextView confirm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
