/*
 * Lists coupons from the cashier model in a plain RecyclerView with no footer. Each entry gets one
 * two-line row showing addRateName above addRateDesc.
 */
package com.dz.financing.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.model.product.InitCashierModel;

import java.util.ArrayList;

/**
 * 收银台使用的加息券
 */
public class CouponItemAdapter extends RecyclerView.Adapter<CouponItemAdapter.CouponHolder> {
    private Context mContext;
    private ArrayList<InitCashierModel.CouponBeanListItem> mList;

    public CouponItemAdapter(Context context, ArrayList<InitCashierModel.CouponBeanListItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform simple_list_item_2 layout, so no app layout is needed. Its text1 and
        // text2 views receive the two fields.
        return new CouponHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        InitCashierModel.CouponBeanListItem item = mList.get(position);
        holder.tvName.setText(item.addRateName);
        holder.tvDesc.setText(item.addRateDesc);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, which is held by reference.
        return mList.size();
    }

    /**
     * text1 holds the name and text2 the description, matching the platform two-line item.
     */
    class CouponHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDesc;

        CouponHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(android.R.id.text1);
            tvDesc = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
