package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.model.mine.AccountBalanceModel;

import java.util.ArrayList;

/**
 * 账户余额：钱包转入转出记录，列表后带加载更多的底部
 */
public class AccountBalanceDongfangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private int status = 3;
    private Context context;
    private ArrayList<AccountBalanceModel.DatasItem> listData;

    public AccountBalanceDongfangAdapter(Context context, ArrayList<AccountBalanceModel.DatasItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new BalanceHolder(LayoutInflater.from(context).inflate(R.layout.item_account_balance, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.view_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BalanceHolder) {
            BalanceHolder helper = (BalanceHolder) holder;
            AccountBalanceModel.DatasItem model = listData.get(position);
            helper.tvTitle.setText(model.title);
            helper.tvTime.setText(model.date);
            helper.tvAmount.setText(model.amount);
        } else {
            ((FooterViewHolder) holder).bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    class BalanceHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvAmount;

        public BalanceHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_account_balance_title);
            tvTime = (TextView) view.findViewById(R.id.tv_item_account_balance_time);
            tvAmount = (TextView) view.findViewById(R.id.tv_item_account_balance_amount);
        }
    }
}
