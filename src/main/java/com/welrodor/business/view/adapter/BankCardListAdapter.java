/*
 * Fills Android's built-in two-line list row for each payout account: bank name on top and account
 * number below. Rows are reused through convertView without a holder.
 */
package com.welrodor.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrodor.business.model.entity.BankCard;

import java.util.List;

/**
 * Payout account rows: bank (or 支付宝/微信), then the account number.
 */
public class BankCardListAdapter extends MyBaseAdapter<BankCard.RecordsBean> {

    public BankCardListAdapter(Context context, List<BankCard.RecordsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 supplies text1 and text2, which hold the bank name and the
            // account number.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Each bind looks the record up by position, so a recycled row always shows the current
        // record.
        BankCard.RecordsBean card = dataList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(card.getBankName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(card.getAccountNumber());
        return convertView;
    }
}
