/*
 * Lists repayment plan periods in a plain RecyclerView with no footer, one row per list entry.
 * Each row shows the date, principal, interest and state text straight from the model. The list is
 * held by reference, so rows follow whatever the caller later puts in it once the adapter is
 * notified.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.mine.ReturnMoneyPlanModel;

import java.util.List;

/**
 * 回款计划：每期的回款日、本金、利息、状态
 */
public class ReturnMoneyPlanAdapter extends RecyclerView.Adapter<ReturnMoneyPlanAdapter.PlanHolder> {

    private Context context;
    private List<ReturnMoneyPlanModel.ListObjectItem> mListData;

    public ReturnMoneyPlanAdapter(Context context, List<ReturnMoneyPlanModel.ListObjectItem> listData) {
        this.context = context;
        this.mListData = listData;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.item_return_money_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        // The position indexes the list directly because there is no header or footer row.
        ReturnMoneyPlanModel.ListObjectItem model = mListData.get(position);
        holder.tvDate.setText(model.repayDate);
        holder.tvPrincipal.setText(model.principal);
        holder.tvInterest.setText(model.interest);
        holder.tvState.setText(model.stateStr);
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, so an empty list shows no rows.
        return mListData.size();
    }

    /**
     * Caches the four TextViews of item_return_money_plan per inflated row.
     */
    class PlanHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvPrincipal;
        private TextView tvInterest;
        private TextView tvState;

        public PlanHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_item_return_money_plan_date);
            tvPrincipal = (TextView) view.findViewById(R.id.tv_item_return_money_plan_principal);
            tvInterest = (TextView) view.findViewById(R.id.tv_item_return_money_plan_interest);
            tvState = (TextView) view.findViewById(R.id.tv_item_return_money_plan_state);
        }
    }
}
