/*
 * Shows invested products, each with title, amount and total income, followed by one extra footer
 * row that reports the paging state. The footer and the adapter share the status field: the caller
 * sets it with updateLoadStatus, and the footer reads it each time it is bound. The footer exists
 * only when the list has at least one item, and it always takes the last position.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.mine.HoldAssetModel;

import java.util.ArrayList;

public class AmountInvestedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //普通项的类型
    public static final int TYPE_ITEM = 0;
    //脚布局的类型
    public static final int TYPE_FOOTER = 1;
    //上拉加载更多
    public static final int LOAD_MORE = 0;
    //新加载更多
    public static final int LOAD_PULL_TO = 1;
    //没有加载更多，这是底线
    public static final int LOAD_NONE = 2;
    //加载完成
    public static final int LOAD_END = 3;

    private Context context;
    private ArrayList<HoldAssetModel.ListObjectItem> mListData;
    /**
     * Starts as LOAD_END, so the footer row is present but hidden until the caller reports another
     * state.
     */
    private int status = LOAD_END;

    public AmountInvestedAdapter(Context context, ArrayList<HoldAssetModel.ListObjectItem> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two constants, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_amount_invested_dongfang, parent, false);
            holder = new AmountInvestViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rows are told apart by holder class, which matches the type getItemViewType chose for
        // the position.
        if (holder instanceof AmountInvestViewHolder) {
            AmountInvestViewHolder viewHolder = (AmountInvestViewHolder) holder;
            // Safe to index because the footer takes the last position, so an item position is
            // always below mListData.size().
            HoldAssetModel.ListObjectItem model = mListData.get(position);
            viewHolder.mTvName.setText(model.prodTitle);
            viewHolder.mTvAmount.setText(model.amount);
            viewHolder.mTvInterest.setText(model.totalIncome);

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // One extra position is reserved for the footer: three items give four rows, with
        // positions 0 to 2 as items and 3 as the footer, while an empty list gives no rows at all.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with three items, position 3 matches because 3 + 1
        // equals the count of 4.
        if (position + 1 == getItemCount())
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the footer, so the new status reaches
     * bindItem on the next layout.
     */
    public void updateLoadStatus(int status) {
        this.status = status;

        notifyDataSetChanged();
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);

        }

        /**
         * Reads the adapter's status field; a value other than the four constants matches no case
         * and leaves the footer views as they were.
         */
        private void bindItem() {
            switch (status) {
                // While loading, the progress bar and the loading text are both shown.
                case LOAD_MORE:
                    progressBar.setVisibility(View.VISIBLE);
                    tvLoadState.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                // Hides the progress bar and shows a prompt to load more.
                case LOAD_PULL_TO:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                // This case shows itemView so the end-of-list message is visible.
                case LOAD_NONE:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("---我是有底线的---");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                // Only the row's visibility changes; the footer still counts as a position but is
                // not drawn.
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    class AmountInvestViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvAmount;
        private TextView mTvInterest;

        public AmountInvestViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_item_amount_invested_name);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_item_amount_invested_amount);
            mTvInterest = (TextView) itemView.findViewById(R.id.tv_item_amount_invested_interest);
        }
    }
}
