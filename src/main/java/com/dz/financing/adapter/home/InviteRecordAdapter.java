/*
 * Binds invite records into rows of a footer-paged list, using the same item_invite_record layout
 * as the reward records but showing only three fields. The reward column takes its text color from
 * the color string in the model when one is given. Otherwise it falls back to the color the layout
 * started with.
 */
package com.dz.financing.adapter.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterListAdapter;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.model.home.InviteRecordModel;

import java.util.ArrayList;

/**
 * 邀请记录：注册时间、好友手机号、投资记录，底部加载更多
 */
public class InviteRecordAdapter extends FooterListAdapter<InviteRecordModel.ListObjectBean> {
    private Context context;

    public InviteRecordAdapter(ArrayList<InviteRecordModel.ListObjectBean> listData, Context context) {
        super(listData);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_record, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, InviteRecordModel.ListObjectBean model, int position) {
        RecordHolder helper = (RecordHolder) holder;
        helper.tvTime.setText(model.registerTime);
        helper.tvPhone.setText(model.beRecPhone);
        helper.tvReward.setText(model.isReward);
        // The color is set on every bind, not only when one is present, because a recycled holder
        // may still carry the last row's parsed color. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (StringHelper.notEmptyAndNull(model.rewardColor)) {
            helper.tvReward.setTextColor(Color.parseColor(model.rewardColor));
        } else {
            helper.tvReward.setTextColor(helper.defaultRewardColors);
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvPhone;
        private TextView tvReward;
        /**
         * Captured before any bind changes the color, so this is the layout's own color list.
         */
        private ColorStateList defaultRewardColors;

        public RecordHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_item_invite_record_one);
            tvPhone = (TextView) view.findViewById(R.id.tv_item_invite_record_two);
            tvReward = (TextView) view.findViewById(R.id.tv_item_invite_record_three);
            defaultRewardColors = tvReward.getTextColors();
            // The fourth column of the shared layout is not used here, so it is hidden.
            view.findViewById(R.id.tv_item_invite_record_four).setVisibility(View.GONE);
        }
    }
}
