/*
 * Shows wallet balance records as rows of a footer-paged list, each with a title, date and amount
 * copied as text from the model. The FooterListAdapter base owns the list and calls
 * onCreateItemHolder and onBindItem for data rows. AccountBalanceAdapter subclasses this class
 * without changes.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterListAdapter;
import com.dz.financing.model.mine.AccountBalanceModel;

import java.util.ArrayList;

/**
 * 账户余额：钱包转入转出记录，列表后带加载更多的底部
 */
public class AccountBalanceDongfangAdapter extends FooterListAdapter<AccountBalanceModel.DatasItem> {
    /**
     * Kept only to inflate rows.
     */
    private Context context;

    public AccountBalanceDongfangAdapter(Context context, ArrayList<AccountBalanceModel.DatasItem> listData) {
        super(listData);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new BalanceHolder(LayoutInflater.from(context).inflate(R.layout.item_account_balance, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, AccountBalanceModel.DatasItem model, int position) {
        // The amount is shown as the raw string from the model, with no formatting or sign added
        // here.
        BalanceHolder helper = (BalanceHolder) holder;
        helper.tvTitle.setText(model.title);
        helper.tvTime.setText(model.date);
        helper.tvAmount.setText(model.amount);
    }

    /**
     * Finds the three TextViews once per inflated row, so recycled rows are rebound without
     * lookups.
     */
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
