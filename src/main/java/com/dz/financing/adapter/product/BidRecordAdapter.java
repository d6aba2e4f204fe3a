package com.dz.financing.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.model.product.BidRecordModel;

import java.util.ArrayList;

/**
 * 投资记录列表，最后一行为加载更多
 */
public class BidRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private Context mContext;
    private ArrayList<BidRecordModel.ListObjectItem> mListData;
    private int status = 3;

    public BidRecordAdapter(Context context, ArrayList<BidRecordModel.ListObjectItem> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new BidRecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bid_record, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BidRecordHolder) {
            BidRecordHolder helper = (BidRecordHolder) holder;
            BidRecordModel.ListObjectItem item = mListData.get(position);
            helper.tvName.setText(item.userName);
            helper.tvAmount.setText(item.amount);
            helper.tvTime.setText(item.createTime);
        } else {
            ((FooterViewHolder) holder).bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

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
