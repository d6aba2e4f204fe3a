/*
 * Binds invite reward records into rows of a footer-paged list. The FooterListAdapter base
 * receives the list, asks onCreateItemHolder for a row holder and hands onBindItem each model with
 * its position. Each row shows four text fields taken straight from the model, and the last field
 * is chosen by reward status.
 */
package com.dz.financing.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterListAdapter;
import com.dz.financing.model.home.InvitePriceRecordModel;

import java.util.List;

/**
 * 邀请奖励记录：时间、用户、申购金、奖励（rewardStatus 1 已发放，否则显示未发放原因），底部加载更多
 */
public class InvitePriceRecordAdapter extends FooterListAdapter<InvitePriceRecordModel.ListObjectBean> {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    public InvitePriceRecordAdapter(Context context, List<InvitePriceRecordModel.ListObjectBean> listData) {
        super(listData);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_record, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, InvitePriceRecordModel.ListObjectBean model, int position) {
        // The cast needs the holder to come from onCreateItemHolder above.
        RecordHolder helper = (RecordHolder) holder;
        helper.tvTime.setText(model.registeDate);
        helper.tvPhone.setText(model.beRecPhone);
        helper.tvAmount.setText(model.purchaseAmount);
        // rewardStatus 1 shows rewardDesc. Any other value, including 0, shows rewardFailDesc
        // instead.
        helper.tvReward.setText(model.rewardStatus == 1 ? model.rewardDesc : model.rewardFailDesc);
    }

    /**
     * Looks up the four TextViews of item_invite_record once, so binding only has to set text.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvPhone;
        private TextView tvAmount;
        private TextView tvReward;

        public RecordHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_item_invite_record_one);
            tvPhone = (TextView) view.findViewById(R.id.tv_item_invite_record_two);
            tvAmount = (TextView) view.findViewById(R.id.tv_item_invite_record_three);
            tvReward = (TextView) view.findViewById(R.id.tv_item_invite_record_four);
        }
    }
}
