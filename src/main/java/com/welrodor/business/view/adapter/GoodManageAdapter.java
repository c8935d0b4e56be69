/*
 * Binds dishes to management rows through a ButterKnife holder. Each row shows the first image
 * from the comma-separated image field, the name, the price, the stock and the sale status. The
 * edit and delete buttons pass the row position to an AdapterClickListener that the hosting screen
 * supplies.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.business.R;
import com.welrodor.business.model.entity.Goods;
import com.welrodor.business.model.utils.ImageUtils;

import java.util.List;

/**
 * Dish rows: first photo, name, price, stock and sale state, with an edit button (where the dish
 * is put on or off sale) and a delete button.
 */
public class GoodManageAdapter extends MyBaseAdapter<Goods> {

    /**
     * Must be set with setAdapterClickListener before any edit or delete tap, because the handlers
     * call it directly.
     */
    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        void upDown(int pos);

        void delete(int pos);
    }

    public GoodManageAdapter(Context context, List<Goods> dataList) {
        super(context, dataList);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * The position is final so the click handlers can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_manage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods goods = dataList.get(position);
        // Skipping an empty image field avoids splitting an empty or null string into a blank URL.
        if (!TextUtils.isEmpty(goods.getGoodsImg())) {
            // The field can hold several URLs separated by commas; only the first is shown, so
            // "a.jpg,b.jpg" loads "a.jpg".
            ImageUtils.displayRoundedImage(goods.getGoodsImg().split(",")[0], holder.image);
        }
        holder.name.setText(goods.getGoodsName());
        holder.price.setText("￥" + goods.getGoodsPrice());
        holder.stock.setText("库存：" + goods.getStock());
        // Only status 1 counts as on sale; any other value reads as 已下架.
        holder.status.setText(goods.getStatus() == 1 ? "在售" : "已下架");
        // The edit button calls upDown, not a separate edit callback.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is rebuilt on every bind, so a recycled row reports its current
                // position.
                adapterClickListener.upDown(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.delete(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_goods)
        ImageView image;
        @BindView(R.id.tv_goods_name)
        TextView name;
        @BindView(R.id.tv_goods_price)
        TextView price;
        @BindView(R.id.tv_goods_stock)
        TextView stock;
        @BindView(R.id.tv_goods_status)
        TextView status;
        @BindView(R.id.tv_edit)
        TextView edit;
        @BindView(R.id.tv_delete)
        TextView delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
