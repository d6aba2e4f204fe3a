/*
 * Shows a list of income summary entries, each with an icon loaded through Picasso, an amount
 * description and a name. Tapping a row opens IncomeDetailActivity with that entry's name, amount
 * and scalarNames. The adapter keeps the caller's list by reference, so the caller must notify the
 * adapter after changing the list before the rows change.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.mine.IncomeDetailActivity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.IncomeModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AccumulatedIncomeDongfangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read both when a row is bound and again when a row is tapped, so it must still hold the
     * entry at that position when the tap happens.
     */
    private List<IncomeModel.SumInfoBean> mListData;

    public AccumulatedIncomeDongfangAdapter(Context context, List<IncomeModel.SumInfoBean> mList) {
        this.context = context;
        this.mListData = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accumulated_income_dongfang, parent, false);
        RecyclerView.ViewHolder viewHolder = new AccumulatedIncomeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccumulatedIncomeViewHolder viewHolder = (AccumulatedIncomeViewHolder) holder;

        // Picasso fetches the icon asynchronously into the row's ImageView, using the context
        // given to the constructor.
        Picasso.with(context).load(mListData.get(position).icon).into(viewHolder.mIvPic);
        viewHolder.mTvNum.setText(mListData.get(position).amountDesc);
        viewHolder.mTvTitle.setText(mListData.get(position).name);
        // A new listener is set on every bind, so a recycled row always opens the entry it
        // currently shows rather than the one it was first created for.
        viewHolder.mLlItem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The entry's name, amount and scalarNames are read from the list at tap time and
                // passed as extras through IncomeDetailActivity.getIntent.
                context.startActivity(IncomeDetailActivity.getIntent(context, IncomeDetailActivity.class,
                        mListData.get(position).name,mListData.get(position).amount,mListData.get(position).scalarNames));
            }
        });
    }

    @Override
    public int getItemCount() {

        // Both branches give the list size, so an empty list yields zero rows and no extra row is
        // added.
        return mListData.size() == 0 ? 0 : mListData.size();
    }

    /**
     * Looks up the four row views once per inflated layout so binding only sets their content.
     */
    class AccumulatedIncomeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlItem;
        private ImageView mIvPic;
        private TextView mTvTitle;
        private TextView mTvNum;

        public AccumulatedIncomeViewHolder(View itemView) {
            super(itemView);

            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_income_item);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_income_item_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_income_item_title);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_income_item_num);
        }
    }
}
