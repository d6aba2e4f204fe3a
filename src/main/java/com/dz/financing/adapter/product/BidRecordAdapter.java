/*
 * Shows bid records as rows of a footer-paged list, each with the bidder name, amount and time
 * copied as text from the model. The FooterListAdapter base owns the list and calls
 * onCreateItemHolder to make data rows and onBindItem to fill them.
 */
package com.dz.financing.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterListAdapter;
import com.dz.financing.model.product.BidRecordModel;

import java.util.ArrayList;

/**
 * 投资记录列表，最后一行为加载更多
 */
public class BidRecordAdapter extends FooterListAdapter<BidRecordModel.ListObjectItem> {
    /**
     * Used only to inflate item_bid_record.
     */
    private Context mContext;

    public BidRecordAdapter(Context context, ArrayList<BidRecordModel.ListObjectItem> listData) {
        super(listData);
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new BidRecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bid_record, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, BidRecordModel.ListObjectItem item, int position) {
        // Values are set as given, with no formatting of the amount or time here.
        BidRecordHolder helper = (BidRecordHolder) holder;
        helper.tvName.setText(item.userName);
        helper.tvAmount.setText(item.amount);
        helper.tvTime.setText(item.createTime);
    }

    /**
     * Looks up the three TextViews once per inflated row.
     */
    class BidRecordHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;
        private TextView tvTime;

        BidRecordHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_item_bid_record_name);
            tvAmount = (TextView) view.findViewById(R.id.tv_item_bid_record_amount);
            tvTime = (TextView) view.findViewById(R.id.tv_item_bid_record_time);
        }
    }
}
