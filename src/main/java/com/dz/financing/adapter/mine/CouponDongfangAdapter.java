/*
 * Shows discount coupons followed by one footer row that reports the paging state, with the same
 * status field and updateLoadStatus flow as the other load-more list. Each coupon row fills title,
 * amount, condition, tip and expiry text. Its background, status icon and text colours depend on
 * the coupon's status. The class also provides a static helper, getDoubleValue, that pulls the
 * first decimal number out of a free-form string.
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

public class CouponDongfangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
    private List<DiscountCouponQueryModel.ListObjectItem> mList;
    /**
     * Starts as LOAD_END so the footer stays hidden until the caller reports another state.
     */
    private int status = LOAD_END;

    public CouponDongfangAdapter(Context context, List<DiscountCouponQueryModel.ListObjectItem> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_item_dongfang, parent, false);
            holder = new CouponDongfangViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CouponDongfangViewHolder) {
            CouponDongfangViewHolder helper = (CouponDongfangViewHolder) holder;
            // Every coupon row uses the enabled block and hides the unable block; the status only
            // changes styling inside the enabled block.
            helper.mLlEnable.setVisibility(View.VISIBLE);
            helper.mLlUnable.setVisibility(View.GONE);
            // conditions must hold at least two entries: index 1 goes to the condition line and
            // index 0 to the tip.
            helper.mTvCondition.setText(mList.get(position).conditions.get(1));
            // money is formatted through NumberHelper.getDoubleOrInt before display.
            helper.mTvRate.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvTip.setText(mList.get(position).conditions.get(0));
            helper.mTvTitle.setText(mList.get(position).title);
            helper.mTvValidity.setText(mList.get(position).expireTime);
            // status is dereferenced directly, so each coupon needs a non-null status; ENABLED
            // gets the active background, icon and colours.
            if (mList.get(position).status.equals("ENABLED")) {
                helper.mLlEnable.setBackgroundResource(R.mipmap.ic_coupon_background);
                helper.mTvTip.setBackgroundResource(R.drawable.app_coupon_enable_background);
                helper.mIvAble.setImageResource(R.mipmap.bg_red_package_on);
                helper.mTvTitle.setTextColor(Color.parseColor("#525465"));
                helper.mTvRate.setTextColor(Color.parseColor("#2164fe"));
                helper.mTvValidity.setTextColor(Color.parseColor("#535466"));
                helper.mTvPercent.setTextColor(Color.parseColor("#2163FE"));
            } else {
                // Only OVERDUE, USED and FREEZING choose a specific status icon.
                if (mList.get(position).status.equals("OVERDUE")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_package_off);
                } else if (mList.get(position).status.equals("USED")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_use);
                } else if (mList.get(position).status.equals("FREEZING")) {
                    helper.mIvAble.setImageResource(R.mipmap.bg_red_frozen);
                }
                helper.mLlEnable.setBackgroundResource(R.mipmap.ic_red_packet_background_off);
                helper.mTvTip.setBackgroundResource(R.drawable.app_coupon_unable_background);

                helper.mTvTitle.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvRate.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvValidity.setTextColor(Color.parseColor("#C6C6C6"));
                helper.mTvPercent.setTextColor(Color.parseColor("#C6C6C6"));
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer position after the coupons; an empty list gives zero rows and no footer.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with five coupons, position 5 is the footer because 5 +
        // 1 equals the count of 6.
        if (position + 1 == getItemCount())
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    /**
     * Stores the status read by FooterViewHolder.bindItem, then rebinds all rows so the footer
     * picks it up.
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
         * Maps each load state to progress bar and text visibility; a status outside the four
         * constants changes nothing.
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

                // The footer keeps its position but is not drawn.
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Returns the first run of digits, with at most one decimal point, found in the string. For
     * "abc12.5%x", the letters before the first digit are skipped, "12.5" is collected and '%'
     * stops the scan, giving 12.5. For "1.2.3" the second dot stops the scan, giving 1.2.
     */
    public static double getDoubleValue(String orgStr) {
        // A null or empty input gives 0 without scanning.
        if (orgStr == null || orgStr.length() == 0) {
            return 0;
        }
        StringBuffer sb = new StringBuffer();
        char[] cs = orgStr.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char ch = cs[i];
            if (ch >= '0' && ch <= '9') {
                sb.append(ch);
            } else if (ch == '.') {
                // A dot before any digit is dropped, so ".5" yields 5.0 and a leading minus sign
                // is also ignored, turning "-3" into 3.0.
                if (sb.length() != 0) {
                    if (sb.indexOf(".") == -1) {
                        sb.append(ch);
                    } else {
                        // A second dot ends the number at the digits collected so far.
                        break;
                    }
                }
            } else {
                // Any other character ends the number once digits have started; before that it is
                // skipped.
                if (sb.length() != 0)
                    break;
            }
        }
        double value = 0;
        try {
            // If no digit was found the buffer is empty, parseDouble throws, and the caught
            // exception leaves the result at 0.
            value = Double.parseDouble(sb.toString());
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Caches the coupon row's views once per inflated layout; the unable block is looked up but is
     * always hidden at bind time.
     */
    class CouponDongfangViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvRate;
        private ImageView mIvAble;
        private TextView mTvTip;
        private TextView mTvCondition;
        private TextView mTvValidity;
        private LinearLayout mLlEnable;
        private LinearLayout mLlUnable;
        private TextView mTvPercent;


        public CouponDongfangViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_title);
            mTvRate = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_rate);
            mIvAble = (ImageView) itemView.findViewById(R.id.iv_coupon_item_dongfang_able);
            mTvTip = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_tip);
            mTvCondition = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_condition);
            mTvValidity = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_validity);
            mLlEnable = (LinearLayout) itemView.findViewById(R.id.ll_coupon_enable);
            mLlUnable = (LinearLayout) itemView.findViewById(R.id.ll_coupon_unable);
            mTvPercent = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_percent);
        }
    }
}
