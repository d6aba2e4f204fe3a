/*
 * Shows the red-packet discount list. Each row holds a usable layout and an unusable layout, and
 * onBindViewHolder chooses between them from the item's enable flag. The list and the chosen
 * discount number come from the constructor and are read on every bind. Every usable row gets a
 * click handler that calls OnItemClickListener.onItemClick with the bound position. The row whose
 * couponNo equals the chosen number shows the select mark. Unusable rows show up to two reasons
 * taken from errerMsg.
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

public class ChooseDiscountAdapter extends RecyclerView.Adapter<ChooseDiscountAdapter.ChooseDiscountViewHolder> {

    private Context context;
    /**
     * Stored as the caller's reference. getItemCount and every bind read it directly, so edits to
     * the caller's list appear once the adapter is notified.
     */
    private List<CouponDiscountModel.ListObjectBean> mList;
    /**
     * Matched against each item's couponNo. When StringHelper.notEmptyAndNull rejects it, no row
     * is marked as chosen.
     */
    private String discountId;

    public ChooseDiscountAdapter(Context context, List<CouponDiscountModel.ListObjectBean> mData, String discountId) {
        this.context = context;
        this.mList = mData;
        this.discountId = discountId;

    }

    /**
     * Must be set before any usable row is tapped, because the handler calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ChooseDiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent still
        // resolves its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_red_packet_dongfang, parent, false);
        return new ChooseDiscountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChooseDiscountViewHolder helper, final int position) {
        // Rows are recycled, so both branches set the visibility of both layouts, the select mark,
        // the images and the colours on every bind. A row reused from the other state would
        // otherwise keep its old look.
        if (mList.get(position).enable) {
            // Hidden before the match test below, so a recycled row that was chosen before loses
            // its mark unless it matches again.
            helper.mIvSelect.setVisibility(View.GONE);
            helper.mLlItemEnable.setVisibility(View.VISIBLE);
            helper.mLlUnable.setVisibility(View.GONE);
            helper.mIvAble.setImageResource(R.mipmap.ic_red_packet_unused);
            helper.mTvNum.setTextColor(Color.parseColor("#DD060A"));
            helper.mTvText.setTextColor(Color.parseColor("#7B4747"));
            helper.mTvCategory.setTextColor(Color.parseColor("#7B4747"));
            helper.mTvCondition.setTextColor(Color.parseColor("#7B4747"));
            helper.mTvLimit.setTextColor(Color.parseColor("#7B4747"));
            helper.mTvValidity.setTextColor(Color.parseColor("#7B4747"));
            // conditions must hold at least two entries. Index 0 fills the condition view and
            // index 1 fills the limit view; the coupon adapter places them the other way round.
            helper.mTvNum.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvCategory.setText(mList.get(position).title);
            helper.mTvCondition.setText(mList.get(position).conditions.get(0));
            helper.mTvLimit.setText(mList.get(position).conditions.get(1));
            helper.mTvValidity.setText(mList.get(position).expireTime);

            //为ItemView设置监听器
            helper.mLlItemEnable.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });

            if (StringHelper.notEmptyAndNull(discountId)) {
                // With a non-empty discountId, couponNo must be non-null on every usable item,
                // because equals is called on it. Example: discountId "B2" marks only rows whose
                // couponNo is "B2", and marks all of them if the number repeats.
                if (mList.get(position).couponNo.equals(discountId)) {
                    helper.mIvSelect.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Unusable rows never show the select mark, even when couponNo matches discountId.
            // This branch attaches no click handler.
            helper.mIvSelect.setVisibility(View.GONE);
            helper.mLlItemEnable.setVisibility(View.GONE);
            helper.mLlUnable.setVisibility(View.VISIBLE);
            helper.mIvUnable.setImageResource(R.mipmap.ic_red_package_unable);
            helper.mTvNumUnable.setTextColor(Color.parseColor("#C6C6C6"));
            helper.mTvCategoryUnable.setTextColor(Color.parseColor("#C6C6C6"));
            helper.mTvConditionUnable.setTextColor(Color.parseColor("#C6C6C6"));
            helper.mTvLimitUnable.setTextColor(Color.parseColor("#C6C6C6"));
            helper.mTvValidityUnable.setTextColor(Color.parseColor("#C6C6C6"));
            helper.mTvNumUnable.setText(NumberHelper.getDoubleOrInt(mList.get(position).money));
            helper.mTvCategoryUnable.setText(mList.get(position).title);
            // Same rule as the usable branch: index 0 is the condition and index 1 is the limit,
            // so at least two entries are required.
            helper.mTvConditionUnable.setText(mList.get(position).conditions.get(0));
            helper.mTvLimitUnable.setText(mList.get(position).conditions.get(1));
            helper.mTvValidityUnable.setText(mList.get(position).expireTime);

            // One message hides the second view; two or more show the first two. Null or empty
            // lists hide both views.
            if (mList.get(position).errerMsg != null && mList.get(position).errerMsg.size() > 0) {
                // Example: a list of three messages takes the else branch, shows messages 0 and 1,
                // and leaves the third unshown.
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
        // Read straight from the shared list, so the list must be non-null while the adapter is
        // attached.
        return mList.size();
    }

    /**
     * This adapter only ever calls onItemClick, but implementers must still provide
     * onItemLongClick.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Finds each view of both layouts once per inflated row, so binding only updates text, images,
     * colours and visibility.
     */
    class ChooseDiscountViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvNum;
        private TextView mTvCategory;
        private TextView mTvCondition;
        private TextView mTvLimit;
        private TextView mTvValidity;
        private ImageView mIvAble;
        private TextView mTvText;
        private RelativeLayout mLlItem;
        private LinearLayout mLlItemEnable;
        private ImageView mIvSelect;
        private LinearLayout mLlUnable;
        private TextView mTvNumUnable;
        private TextView mTvCategoryUnable;
        private ImageView mIvUnable;
        private TextView mTvConditionUnable;
        private TextView mTvLimitUnable;
        private TextView mTvValidityUnable;
        private TextView mTvReasonOne;
        private TextView mTvReasonTwo;

        public ChooseDiscountViewHolder(View itemView) {
            super(itemView);

            this.mTvNum = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_num);
            this.mTvCategory = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_category);
            this.mTvCondition = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_condition);
            this.mTvLimit = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_limit);
            this.mTvValidity = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_validity);
            this.mIvAble = (ImageView) itemView.findViewById(R.id.iv_red_packet_dongfang_item_able);
            this.mTvText = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_num_text);
            this.mLlItem = (RelativeLayout) itemView.findViewById(R.id.ll_choose_discount_item);
            this.mLlItemEnable = (LinearLayout) itemView.findViewById(R.id.ll_discount_enable);
            this.mIvSelect = (ImageView) itemView.findViewById(R.id.iv_red_package_select);
            this.mLlUnable = (LinearLayout) itemView.findViewById(R.id.ll_discount_unable);
            this.mTvNumUnable = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_num_unable);
            this.mTvCategoryUnable = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_category_unable);
            this.mIvUnable = (ImageView) itemView.findViewById(R.id.iv_red_packet_dongfang_item_able_unable);
            this.mTvConditionUnable = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_condition_unable);
            this.mTvLimitUnable = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_limit_unable);
            this.mTvValidityUnable = (TextView) itemView.findViewById(R.id.tv_red_packet_dongfang_item_validity_unable);
            this.mTvReasonOne = (TextView) itemView.findViewById(R.id.tv_discount_unable_reason_one);
            this.mTvReasonTwo = (TextView) itemView.findViewById(R.id.tv_discount_unable_reason_two);

        }
    }
}
