package com.dz.financing.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.model.home.InviteRecordModel;

import java.util.ArrayList;

/**
 * 邀请记录：注册时间、好友手机号、投资记录，底部加载更多
 */
public class InviteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private int status = 3;
    private Context context;
    private ArrayList<InviteRecordModel.ListObjectBean> listData;

    public InviteRecordAdapter(ArrayList<InviteRecordModel.ListObjectBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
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
            InviteRecordModel.ListObjectBean model = listData.get(position);
            helper.tvTime.setText(model.registerTime);
            helper.tvPhone.setText(model.beRecPhone);
            helper.tvReward.setText(model.isReward);
            if (StringHelper.notEmptyAndNull(model.rewardColor)) {
                helper.tvReward.setTextColor(Color.parseColor(model.rewardColor));
            }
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
        private TextView tvReward;

        public RecordHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_item_invite_record_one);
            tvPhone = (TextView) view.findViewById(R.id.tv_item_invite_record_two);
            tvReward = (TextView) view.findViewById(R.id.tv_item_invite_record_three);
            view.findViewById(R.id.tv_item_invite_record_four).setVisibility(View.GONE);
        }
    }
}
