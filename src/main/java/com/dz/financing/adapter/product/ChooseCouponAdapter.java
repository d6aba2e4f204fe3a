/*
 * Shows the coupon list, where each row holds two alternative layouts: one for a coupon that can
 * be used and one for a coupon that cannot. onBindViewHolder picks the layout for each row from
 * the item's enable flag. The list and the selected coupon number come from the constructor and
 * are read on every bind. A row gets a click handler only if a listener was set before that row
 * was bound. A tap on a usable row is reported through OnItemClickListener.onItemClick with the
 * bound position, and any row whose couponNo equals the selected number shows the select mark.
 */
package com.dz.financing.adapter.product;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.helper.NumberHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.CouponDiscountModel;

import java.util.List;

public class ChooseCouponAdapter extends RecyclerView.Adapter<ChooseCouponAdapter.ChooseCouponViewHolder> {

    private Context context;
    /**
     * Stored as the caller's reference. getItemCount and every bind read it directly, so changes
     * to the caller's list appear once the adapter is notified.
     */
    private List<CouponDiscountModel.ListObjectBean> mList;
    /**
     * Coupon number of the current choice. When StringHelper.notEmptyAndNull rejects it, no row
     * shows the select mark.
     */
    private String couponId;

    public ChooseCouponAdapter(Context context, List<CouponDiscountModel.ListObjectBean> mData, String couponId) {
        this.context = context;
        this.mList = mData;
        this.couponId = couponId;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ChooseCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself. The parent is still passed
        // so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon_item_dongfang, parent, false);
        return new ChooseCouponViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChooseCouponViewHolder helper, final int position) {
        // Rows are recycled, so each branch sets the visibility of both layouts and of the select
        // mark on every bind. Otherwise a row reused from the other state would show parts left
        // over from it.
        if (mList.get(position).enable) {
            helper.mLlItemEnable.setVisibility(View.VISIBLE);
            helper.mLlItemUnable.setVisibility(View.GONE);
            // The handler captures the position as it was at bind time and passes that value to
            // onItemClick.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                helper.mLlItemEnable.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
            // conditions must hold at least two entries. Index 1 goes to the condition view and
            // index 0 to the tip view; ChooseDiscountAdapter puts index 0 in its condition view
            // instead.
            helper.mTvCondition.setText(mList.get(position).conditions.get(1));
            helper.mTvRate.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvTip.setText(mList.get(position).conditions.get(0));
            helper.mTvTitle.setText(mList.get(position).title);
            helper.mTvValidity.setText(mList.get(position).expireTime);

            // Enabled styling is applied on every bind, just as the disabled branch applies its
            // own colours. This keeps a recycled row from keeping the other state's look.
            helper.mIvAble.setImageResource(R.mipmap.bg_red_package_on);
            helper.mTvTitle.setTextColor(Color.parseColor("#525465"));
            helper.mTvRate.setTextColor(Color.parseColor("#2164fe"));
            helper.mTvPercent.setTextColor(Color.parseColor("#2163FE"));

            // Hidden first and shown only on a match below, so a recycled row that was selected
            // before loses its mark.
            helper.mIvSelect.setVisibility(View.GONE);

            if (StringHelper.notEmptyAndNull(couponId)) {
                // When couponId is non-empty, couponNo must be non-null on every enabled item,
                // because equals is called on it. Example: with couponId "A1", only rows whose
                // couponNo is "A1" show the mark; if two items share that number, both are marked.
                if (mList.get(position).couponNo.equals(couponId)) {
                    helper.mIvSelect.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Unusable rows always hide the select mark, even when their couponNo matches
            // couponId. No click handler is attached in this branch.
            helper.mIvSelect.setVisibility(View.GONE);

            helper.mLlItemEnable.setVisibility(View.GONE);
            helper.mLlItemUnable.setVisibility(View.VISIBLE);
            // Same index rule as the enabled branch: conditions needs at least two entries.
            helper.mTvConditionUnable.setText(mList.get(position).conditions.get(1));
            helper.mTvRateUnable.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvTipUnable.setText(mList.get(position).conditions.get(0));
            helper.mTvTitleUnable.setText(mList.get(position).title);
            helper.mTvValidityUnable.setText(mList.get(position).expireTime);

            helper.mIvUnable.setImageResource(R.mipmap.ic_red_package_unable);
            helper.mTvTitleUnable.setTextColor(Color.parseColor("#c6c6c6"));
            helper.mTvRateUnable.setTextColor(Color.parseColor("#c6c6c6"));

            // One message hides the second view; two or more show the first two. Null or empty
            // lists hide both views.
            if (mList.get(position).errerMsg != null && mList.get(position).errerMsg.size() > 0) {
                if (mList.get(position).errerMsg.size() == 1) {
                    helper.mTvReasonOne.setVisibility(View.VISIBLE);
                    helper.mTvReasonTwo.setVisibility(View.GONE);
                    helper.mTvReasonOne.setText(mList.get(position).errerMsg.get(0));
                } else {
                    helper.mTvReasonOne.setVisibility(View.VISIBLE);
                    helper.mTvReasonTwo.setVisibility(View.VISIBLE);
                    helper.mTvReasonOne.setText(mList.get(position).errerMsg.get(0));
                    helper.mTvReasonTwo.setText(mList.get(position).errerMsg.get(1));
                }
            } else {
                helper.mTvReasonOne.setVisibility(View.GONE);
                helper.mTvReasonTwo.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so the list must be non-null once the adapter is
        // attached.
        return mList.size();
    }

    /**
     * Only onItemClick is called by this adapter, but implementers must still supply
     * onItemLongClick.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Looks up every view of both layouts once per inflated row, so each bind only sets text,
     * images, colours and visibility.
     */
    class ChooseCouponViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvRate;
        private ImageView mIvAble;
        private TextView mTvTip;
        private TextView mTvCondition;
        private TextView mTvValidity;
        private RelativeLayout mRlItem;
        private LinearLayout mLlItemEnable;
        private ImageView mIvSelect;
        private LinearLayout mLlItemUnable;
        private TextView mTvTitleUnable;
        private ImageView mIvUnable;
        private TextView mTvRateUnable;
        private TextView mTvTipUnable;
        private TextView mTvConditionUnable;
        private TextView mTvValidityUnable;
        private TextView mTvReasonOne;
        private TextView mTvReasonTwo;
        private TextView mTvPercent;

        public ChooseCouponViewHolder(View itemView) {
            super(itemView);

            this.mTvTitle = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_title);
            this.mTvRate = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_rate);
            this.mIvAble = (ImageView) itemView.findViewById(R.id.iv_coupon_item_dongfang_able);
            this.mTvTip = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_tip);
            this.mTvCondition = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_condition);
            this.mTvValidity = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_validity);
            this.mRlItem = (RelativeLayout) itemView.findViewById(R.id.ll_choose_coupon_item);
            this.mLlItemEnable = (LinearLayout) itemView.findViewById(R.id.ll_coupon_enable);
            this.mIvSelect = (ImageView) itemView.findViewById(R.id.iv_coupon_select);
            this.mLlItemUnable = (LinearLayout) itemView.findViewById(R.id.ll_coupon_unable);
            this.mTvTitleUnable = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_title_unable);
            this.mIvUnable = (ImageView) itemView.findViewById(R.id.iv_coupon_item_dongfang_able_unable);
            this.mTvRateUnable = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_rate_unable);
            this.mTvTipUnable = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_tip_unable);
            this.mTvConditionUnable = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_condition_unable);
            this.mTvValidityUnable = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_validity_unable);
            this.mTvReasonOne = (TextView) itemView.findViewById(R.id.tv_coupon_unable_reason_one);
            this.mTvReasonTwo = (TextView) itemView.findViewById(R.id.tv_coupon_unable_reason_two);
            this.mTvPercent = (TextView) itemView.findViewById(R.id.tv_coupon_item_dongfang_percent);

        }
    }
}
