/*
 * Lists coupons in a RecyclerView, followed by a trailing load-more footer once the list is
 * non-empty. Each coupon row shows the amount, title, two condition lines and expiry date, then is
 * styled by its status string. ENABLED gets the active background, stamp and colours. Any other
 * status gets the off background and grey text, with a stamp image picked for OVERDUE, USED or
 * FREEZING. The footer is a non-static inner holder that reads the adapter's status field, which
 * updateLoadStatus sets before rebinding every row.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.helper.NumberHelper;
import com.dz.financing.model.mine.DiscountCouponQueryModel;

import java.util.List;

public class RedPacketDongfangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference; positions below its size map to coupons and the
     * position one past the end is the footer.
     */
    private List<DiscountCouponQueryModel.ListObjectItem> mList;
    private Context context;

    /**
     * Read by FooterViewHolder.bindItem; starting at LOAD_END keeps the footer hidden until
     * updateLoadStatus is called.
     */
    private int status = LOAD_END;  // 上拉加载更多状态-默认为3
    public static final int TYPE_ITEM = 0; // Item普通布局
    public static final int TYPE_FOOTER = 1; //底部FooterView布局
    public static final int LOAD_MORE = 0; //正在加载
    public static final int LOAD_PULL_TO = 1; //上拉加载更多
    public static final int LOAD_NONE = 2; //没有更多数据
    public static final int LOAD_END = 3; //隐藏底部

    /**
     * Unlike the sibling adapters, this constructor takes the list first and the context second.
     */
    public RedPacketDongfangAdapter(List<DiscountCouponQueryModel.ListObjectItem> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one of the branches below
        // always sets the holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_red_packet_dongfang, parent, false);
            holder = new RedPacketViewHolder(inflate);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * 1、可用——ENABLED
     * 2、不可用——：已过期、冻结、已使用——OVERDUE  USED  FREEZING
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RedPacketViewHolder) {
            RedPacketViewHolder helper = (RedPacketViewHolder) holder;
            // Every bind resets the enabled block to visible and the unable block to gone, so a
            // reused holder starts from the same layout state.
            helper.mLlEnable.setVisibility(View.VISIBLE);
            helper.mLlUnable.setVisibility(View.GONE);

            // The money value is passed through NumberHelper.getDoubleOrInt before it is
            // displayed.
            helper.mTvNum.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvText.setVisibility(View.VISIBLE);
            helper.mTvCategory.setText(mList.get(position).title);
            // conditions must hold at least two entries: index 0 fills the condition line and
            // index 1 fills the limit line.
            helper.mTvCondition.setText(mList.get(position).conditions.get(0));
            helper.mTvLimit.setText(mList.get(position).conditions.get(1));
            helper.mTvValidity.setText(mList.get(position).expireTime);
            // status is compared with equals, so it must be non-null; only the exact string
            // ENABLED gets the active styling.
            if (mList.get(position).status.equals("ENABLED")) {
                helper.mLlEnable.setBackgroundResource(R.mipmap.ic_red_packet_background);
                helper.mIvAble.setImageResource(R.mipmap.ic_red_packet_unused);
                helper.mTvNum.setTextColor(Color.parseColor("#DD060A"));
                helper.mTvText.setTextColor(Color.parseColor("#7B4747"));
                helper.mTvCategory.setTextColor(Color.parseColor("#7B4747"));
                helper.mTvCondition.setTextColor(Color.parseColor("#7B4747"));
                helper.mTvLimit.setTextColor(Color.parseColor("#7B4747"));
                helper.mTvValidity.setTextColor(Color.parseColor("#7B4747"));
            } else {
                // Every non-ENABLED coupon shares the off background and grey text; only the stamp
                // image differs by status.
                helper.mLlEnable.setBackgroundResource(R.mipmap.ic_red_packet_background_off);
                if (mList.get(position).status.equals("OVERDUE")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_package_off);
                } else if (mList.get(position).status.equals("USED")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_use);
                } else if (mList.get(position).status.equals("FREEZING")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_frozen);
                }
                // The same grey is set on all six text views, so a reused row never keeps the
                // active colours from an earlier ENABLED coupon.
                helper.mTvNum.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvText.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvCategory.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvCondition.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvLimit.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvValidity.setTextColor(Color.parseColor("#C6C6C6"));
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and no footer; e.g. 4 coupons give 5 rows with the footer at
        // position 4.
        return mList.size() == 0 ? 0 : (mList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 5 rows, position 4 gives 4 + 1 == 5.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 更新加载底部状态
     *
     * @param status -
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds all rows so the footer re-runs bindItem with the new status.
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so bindItem reads the adapter's status field directly.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        private void bindItem() {
            // LOAD_MORE, LOAD_PULL_TO and LOAD_NONE make the footer visible, and LOAD_END hides it.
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
            }
        }
    }

    /**
     * Looks up the coupon row's views once per inflated view; the bind always shows mLlEnable and
     * hides mLlUnable.
     */
    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;
        private TextView mTvText;
        private TextView mTvCategory;
        private TextView mTvCondition;
        private TextView mTvLimit;
        private TextView mTvValidity;
        private ImageView mIvAble;
        private LinearLayout mLlEnable;
        private LinearLayout mLlUnable;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_num);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_category);
            mTvCondition = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_condition);
            mTvLimit = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_limit);
            mTvValidity = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_validity);
            mIvAble = (ImageView) itemView.findViewById(R.id.iv_red_packet_dongfang_item_able);
            mTvText = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_num_text);
            mLlEnable = (LinearLayout) itemView.findViewById(R.id.ll_discount_enable);
            mLlUnable = (LinearLayout) itemView.findViewById(R.id.ll_discount_unable);
        }
    }

}
