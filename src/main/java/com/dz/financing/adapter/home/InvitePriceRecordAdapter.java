package com.dz.financing.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.model.home.InvitePriceRecordModel;

import java.util.List;

/**
 * 邀请奖励记录：时间、用户、申购金、奖励（rewardStatus 1 已发放，否则显示未发放原因），底部加载更多
 */
public class InvitePriceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private int status = 3;
    private Context context;
    private List<InvitePriceRecordModel.ListObjectBean> listData;

    public InvitePriceRecordAdapter(Context context, List<InvitePriceRecordModel.ListObjectBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_record, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder helper = (RecordHolder) holder;
            InvitePriceRecordModel.ListObjectBean model = listData.get(position);
            helper.tvTime.setText(model.registeDate);
            helper.tvPhone.setText(model.beRecPhone);
            helper.tvAmount.setText(model.purchaseAmount);
            helper.tvReward.setText(model.rewardStatus == 1 ? model.rewardDesc : model.rewardFailDesc);
        } else {
            ((FooterViewHolder) holder).bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size() == 0 ? 0 : (listData.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 更新加载底部状态
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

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
