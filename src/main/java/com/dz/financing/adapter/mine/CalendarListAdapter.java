/*
 * Shows a list of investment records with product, dates, rate, amounts and state, plus two
 * per-row actions. The "plan" action opens ReturnMoneyPlanActivity with the record's fundCode and
 * investNo. The "contract" action first checks the network, then requests the contract list with
 * RxJava. It opens the first non-empty PDF URL in ViewContractActivity, or toasts the server's
 * error message. Both actions need non-empty fundCode and investNo, and both are shown only for
 * records in the BACKING state.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.mine.ReturnMoneyPlanActivity;
import com.dz.financing.activity.mine.ViewContractActivity;
import com.dz.financing.api.mine.ViewContractAPI;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.CalendarListModel;
import com.dz.financing.model.mine.ViewContractModel;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.CalendarViewHolder> {
    private Context context;
    /**
     * Holds the most recent contract response; each successful delivery overwrites it.
     */
    private ViewContractModel mModelViewContract;
    private List<CalendarListModel.ListObjectItem> mListData;

    public CalendarListAdapter(Context context, List<CalendarListModel.ListObjectItem> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_investmeng_detail_dongfang, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder viewHolder, int position) {
        // Declared final so the two click listeners below can capture the record this row shows.
        final CalendarListModel.ListObjectItem model = mListData.get(position);
        viewHolder.mTvName.setText(model.prodTitle);
        viewHolder.mTvStartDate.setText(model.effectStartTimeDesc);
        viewHolder.mTvEndDate.setText(model.recentReturnDateDesc);
        // The rate is shown with a percent sign appended, so a prodYearRate of "8.5" displays as
        // "8.5%".
        viewHolder.mTvRate.setText(model.prodYearRate + "%");
        viewHolder.mTvInvest.setText(model.amount);
        viewHolder.mTvInterest.setText(model.unSettlementProfit);
        viewHolder.mTvPrincipal.setText(model.waitReturn);
        viewHolder.mTvState.setText(model.stateStr);

        // state is dereferenced directly, so every record must carry a non-null state; ENABLED
        // hides both actions and BACKING shows them.
        if (model.state.equals("ENABLED")) {
            viewHolder.mTvPlan.setVisibility(View.GONE);
            viewHolder.mTvContract.setVisibility(View.GONE);
        } else if (model.state.equals("BACKING")) {
            viewHolder.mTvPlan.setVisibility(View.VISIBLE);
            viewHolder.mTvContract.setVisibility(View.VISIBLE);
        }
        //回款计划
        viewHolder.mTvPlan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both identifiers must be non-empty; if either is missing, the row shows a
                // data-error toast instead of navigating.
                if (StringHelper.notEmptyAndNull(model.fundCode) && StringHelper.notEmptyAndNull(model.investNo)) {
                    context.startActivity(ReturnMoneyPlanActivity.getIntent(context, ReturnMoneyPlanActivity.class, model.fundCode, model.investNo));
                } else {
                    Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //合同
        viewHolder.mTvContract.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The contract request needs the same two identifiers as the plan screen.
                if (StringHelper.notEmptyAndNull(model.fundCode) && StringHelper.notEmptyAndNull(model.investNo)) {
                    requestContract(model.fundCode, model.investNo);
                } else {
                    Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No footer row here, so the row count equals the data size and an empty list shows
        // nothing.
        return mListData.size();
    }


    class CalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvStartDate;
        private TextView mTvEndDate;
        private TextView mTvRate;
        private TextView mTvInvest;
        private TextView mTvInterest;
        private TextView mTvPrincipal;
        private TextView mTvState;
        private TextView mTvPlan;
        private TextView mTvContract;


        public CalendarViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_name);
            mTvStartDate = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_start_date);
            mTvEndDate = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_end_date);
            mTvRate = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_rate);
            mTvInvest = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_invest);
            mTvInterest = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_interest);
            mTvPrincipal = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_principal);
            mTvState = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_state);
            mTvPlan = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_plan);
            mTvContract = (TextView) itemView.findViewById(R.id.tv_dongfang_item_investment_detail_contract);
        }
    }

    //合同PDF
    private void requestContract(String fundCode, String investNo) {
        // Without a network connection no request is made; only the no-network string resource is
        // toasted.
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and its callbacks run on the Android main
            // thread, so Toast and startActivity below are called on the UI thread.
            ViewContractAPI.requestContract(context, fundCode, investNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ViewContractModel>() {

                        // All handling happens in onNext and onError; completion needs no action.
                        @Override
                        public void onCompleted() {
                        }

                        // A failed request shows a Toast so the tap is not silent.
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, "请求失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ViewContractModel viewContractModel) {
                            mModelViewContract = viewContractModel;
                            // When bizSucc is false, the server's errMsg is shown and nothing is
                            // opened.
                            if (mModelViewContract.bizSucc) {
                                // Only the first contract in datas is used. A null or empty datas
                                // list, or an empty first URL, ends the tap without any message.
                                if (mModelViewContract.datas != null && !mModelViewContract.datas.isEmpty()) {//datas:PDF合同集
                                    String pdfUrl = mModelViewContract.datas.get(0).url;
                                    if (StringHelper.notEmptyAndNull(pdfUrl)) {
                                        context.startActivity(ViewContractActivity.getIntent(context, ViewContractActivity.class, pdfUrl));
                                    }

                                }
                            } else {
                                Toast.makeText(context, mModelViewContract.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
