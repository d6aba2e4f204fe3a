/*
 * Binds a list of TradeRecordModel.ListObjectItem entries into a RecyclerView and adds one
 * load-more footer row after them. getItemCount and getItemViewType together set the row types:
 * data rows fill positions 0 to size - 1, and the footer takes the last position, but only when
 * the list is non-empty. onCreateViewHolder inflates one layout per type. onBindViewHolder then
 * either fills a TradeRecordHolder from the list or lets FooterViewHolder render the adapter's
 * shared status field. Callers change that status through updateLoadStatus, which rebinds every
 * row so the footer shows the new state.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.mine.TradeRecordModel;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * The constructor replaces this empty default with the caller's list reference, so the adapter
     * reads that list directly and sees its changes once it is notified.
     */
    private List<TradeRecordModel.ListObjectItem> mListData = new ArrayList<>();

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //最后一个item设置为footerView

    /**
     * Footer states that FooterViewHolder.bindItem reads through the status field; any other int
     * leaves the footer views as they were.
     */
    public static final int LOAD_MORE = 0;   //正在加载
    public static final int LOAD_PULL_TO = 1;  //上拉加载
    public static final int LOAD_NONE = 2;  //没有更多商品
    public static final int LOAD_END = 3;  //结束

    /**
     * Starts at LOAD_END, so the footer row stays hidden until updateLoadStatus sets another
     * state.
     */
    private int status = LOAD_END;

    public TradeRecordAdapter(Context context, List<TradeRecordModel.ListObjectItem> ListData) {
        this.mContext = context;
        this.mListData = ListData;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType other than TYPE_ITEM or TYPE_FOOTER, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_record, parent,false);
            holder = new TradeRecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TradeRecordHolder){
            TradeRecordHolder tradeRecordHolder = (TradeRecordHolder) holder;
            // position is always below mListData.size() here, because getItemViewType gives the
            // last position to the footer.
            TradeRecordModel.ListObjectItem listObjectItem = mListData.get(position);
            tradeRecordHolder.tvName.setText(listObjectItem.name);
            tradeRecordHolder.tvTime.setText(listObjectItem.createTime);
            tradeRecordHolder.tvContent.setText(listObjectItem.tradeType);
            tradeRecordHolder.tvMoney.setText(listObjectItem.amount);
            tradeRecordHolder.tvTradeResult.setText(listObjectItem.state);
            // Color.parseColor throws IllegalArgumentException when stateColor is not a colour
            // string it can parse.
            tradeRecordHolder.tvTradeResult.setTextColor(Color.parseColor(listObjectItem.stateColor));
        } else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, so no footer appears; otherwise one extra row holds the
        // footer. For example, 10 records give 11 rows, with the footer at position 10.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against getItemCount, so with 3 records the count is 4 and only position 3 (3 +
        // 1 == 4) becomes the footer.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为FootView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, not just the footer; that is what makes bindItem run
     * again and read the new status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once at creation so binding does not search the layout again.
     */
    class TradeRecordHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvMoney;
        private TextView tvTradeResult;
        private RelativeLayout rlItem;

        public TradeRecordHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rl_item_trade_record);
            tvName = (TextView) view.findViewById(R.id.tv_item_trade_record_product);
            tvTime = (TextView) view.findViewById(R.id.tv_item_trade_record_time);
            tvContent = (TextView) view.findViewById(R.id.tv_item_trade_record_content);
            tvMoney = (TextView) view.findViewById(R.id.tv_item_trade_record_money);
            tvTradeResult = (TextView) view.findViewById(R.id.tv_item_trade_record_result);

        }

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
         * Reads the outer adapter's status, which this inner class can reach because it is not
         * static. LOAD_END hides the whole itemView, and each of the other three known states
         * makes it visible again, which matters when a recycled footer was hidden before.
         */
        private void bindItem() {
            switch (status) {
                case LOAD_MORE:
                    progressBar.setVisibility(View.VISIBLE);
                    tvLoadState.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_PULL_TO:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("---我是有底线的---");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}
