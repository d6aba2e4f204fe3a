/*
 * Binds upcoming income entries to a RecyclerView, with one row per ListObjectItem showing the
 * product name, repayment date and expected profit. There is a single row type and no load-more
 * footer, so the row count is exactly the list size.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.mine.AccumulatedIncomeDongfangModel;

import java.util.List;

public class RecentIncomeDongfangAdapter extends RecyclerView.Adapter<RecentIncomeDongfangAdapter.RecentIncomeDongfangViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after a notify call.
     */
    private List<AccumulatedIncomeDongfangModel.ListObjectItem> mList;

    public RecentIncomeDongfangAdapter(Context context, List<AccumulatedIncomeDongfangModel.ListObjectItem> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecentIncomeDongfangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so viewType is not consulted.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recent_income_dongfang, parent, false);
        return new RecentIncomeDongfangViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecentIncomeDongfangViewHolder holder, int position) {
        holder.mTvTitle.setText(mList.get(position).productName);
        holder.mTvTime.setText(mList.get(position).repayDate);
        holder.mTvIncome.setText(mList.get(position).expectProfit);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all.
        return mList.size();
    }

    class RecentIncomeDongfangViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvIncome;

        public RecentIncomeDongfangViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_item_dongfang_recent_income_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_item_dongfang_recent_income_return_time);
            mTvIncome = (TextView) itemView.findViewById(R.id.tv_item_dongfang_recent_income_income);
        }
    }
}
