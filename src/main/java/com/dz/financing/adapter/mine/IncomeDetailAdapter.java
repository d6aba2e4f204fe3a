/*
 * Shows a list of income records in a RecyclerView, followed by one load-more footer row whose
 * look follows the adapter's status field. getItemCount adds a footer slot only when the list has
 * entries, and getItemViewType marks that last slot as the footer. The tag given to the
 * constructor picks how each record row renders: "GOODS" rows show only an image loaded by Picasso
 * from incomeFrom, and other tags show date and amount, plus source text for three tags. Callers
 * change the footer through updateLoadStatus, which rebinds every row.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.model.mine.IncomeDetailModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <pre>
 *     desc   : 收益详情(累计收益)
 * </pre>
 */

public class IncomeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later changes to this list appear after a
     * notify call; positions below its size map straight to list indexes.
     */
    private List<IncomeDetailModel.ListObjectBean> mListData;
    /**
     * Must not be null, since onBindViewHolder calls equals on it for every record row.
     */
    private String tag;

    public static final int TYPE_ITEM = 0;   //普通Item View
    public static final int TYPE_FOOTER = 1;
    /**
     * 底部Footer状态：正在加载中
     */
    public static final int LOAD_MORE = 0;
    /**
     * 底部Footer状态：上拉加载更多
     */
    public static final int LOAD_PULL_TO = 1;
    /**
     * 底部Footer状态：没有更多数据，显示底线提示
     */
    public static final int LOAD_NONE = 2;
    /**
     * 底部Footer状态：不显示Footer部分
     */
    public static final int LOAD_END = 3;
    /**
     * Read only by FooterViewHolder.bindItem; starting at LOAD_END keeps the footer hidden until
     * updateLoadStatus is called.
     */
    private int status = LOAD_END;  //默认不显示Footer


    public IncomeDetailAdapter(Context mContext, List<IncomeDetailModel.ListObjectBean> mListData, String tag) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_income_detail, parent, false);
            viewHolder = new IncomeDetailViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IncomeDetailViewHolder) {
            IncomeDetailViewHolder helper = (IncomeDetailViewHolder) holder;
            // "GOODS" rows hide the text block and the divider line and show only the image.
            if (tag.equals("GOODS")) {
                helper.mLlWord.setVisibility(View.GONE);
                helper.mIv.setVisibility(View.VISIBLE);
                helper.mViewLine.setVisibility(View.GONE);
                // An empty source clears the image instead of loading it; cancelling first stops a
                // load started for this recycled holder's previous record from filling the image
                // afterwards.
                if (StringHelper.notEmptyAndNull(mListData.get(position).incomeFrom)) {
                    Picasso.with(mContext).load(mListData.get(position).incomeFrom).into(helper.mIv);
                } else {
                    Picasso.with(mContext).cancelRequest(helper.mIv);
                    helper.mIv.setImageDrawable(null);
                }
            } else {
                helper.mLlWord.setVisibility(View.VISIBLE);
                helper.mIv.setVisibility(View.GONE);
                helper.mViewLine.setVisibility(View.VISIBLE);
                // Only these three tags show incomeFrom as source text; for other tags it is
                // hidden so a recycled holder does not keep the previous row's text.
                if (tag.equals("ADD_RATE_COUPON_PROFIT") || tag.equals("BONUS") || tag.equals("DEDUCTION_PROFIT")) {
                    helper.mTvSource.setVisibility(View.VISIBLE);
                    helper.mTvSource.setText(mListData.get(position).incomeFrom);
                } else {
                    helper.mTvSource.setVisibility(View.GONE);
                }
                helper.mTvDate.setText(mListData.get(position).incomeDate);
                helper.mTvMoney.setText(mListData.get(position).incomeAmount);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // Footer slot is added only for a non-empty list: 5 records give 6 rows (positions 0 to 4
        // are records, 5 is the footer), while 0 records give 0 rows, so no footer shows even in
        // LOAD_MORE.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    /**
     * The last position is the footer: with 5 records, position 5 plus one equals the count of 6,
     * so it returns TYPE_FOOTER, and positions 0 to 4 return TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return ((position + 1) == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which is how the footer picks up the new status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * 底部FooterView布局
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        /**
         * Maps status to the footer's spinner, text and visibility. LOAD_END hides the row with
         * GONE, but it is still counted by getItemCount. A value outside the four constants leaves
         * the views as last bound.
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

    /**
     * 收益详情item布局
     */
    class IncomeDetailViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlWord;
        private ImageView mIv;
        private View mViewLine;
        private TextView mTvSource;
        private TextView mTvDate;
        private TextView mTvMoney;

        /**
         * Looks up the child views once per holder, so binding does not repeat findViewById.
         */
        public IncomeDetailViewHolder(View itemView) {
            super(itemView);
            mLlWord = (LinearLayout) itemView.findViewById(R.id.ll_income_detail_item_word);
            mIv = (ImageView) itemView.findViewById(R.id.iv_income_detail_item_img);
            mViewLine = itemView.findViewById(R.id.dotted_line);
            mTvSource = (TextView) itemView.findViewById(R.id.tv_income_detail_item_source);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_income_detail_item_date);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_income_detail_item_money);
        }
    }

}
