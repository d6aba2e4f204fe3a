/*
 * Shows held investment records in a RecyclerView with one trailing load-more footer row whose
 * look follows the status field. Each record row shows product fields, and for "BACKING" records
 * shows two actions. One opens ReturnMoneyPlanActivity with fundCode and investNo. The other
 * requests the contract through ViewContractAPI on an IO thread, then on the main thread opens
 * ViewContractActivity with the first URL returned. Both actions first require non-empty fundCode
 * and investNo, and the contract request also checks the network.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.mine.ReturnMoneyPlanActivity;
import com.dz.financing.activity.mine.ViewContractActivity;
import com.dz.financing.api.mine.ViewContractAPI;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.HoldAssetModel;
import com.dz.financing.model.mine.ViewContractModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvestmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; positions below its size map straight to its indexes.
     */
    private ArrayList<HoldAssetModel.ListObjectItem> mListData;

    public static final int TYPE_ITEM = 0;   //普通Item View
    public static final int TYPE_FOOTER = 1;
    /**
     * 底部Footer状态：正在加载中
     */
    public static final int LOAD_MORE = 0;
    /**
     * 底部Footer状态：上拉加载更多
     */
    public static final int LOAD_PULL_TO = 1;
    /**
     * 底部Footer状态：没有更多数据，显示底线提示
     */
    public static final int LOAD_NONE = 2;
    /**
     * 底部Footer状态：不显示Footer部分
     */
    public static final int LOAD_END = 3;
    /**
     * Read only by FooterViewHolder.bindItem; LOAD_END keeps the footer hidden until
     * updateLoadStatus changes it.
     */
    private int status = LOAD_END;  //默认不显示Footer

    /**
     * Holds the latest contract response; each onNext overwrites it and reads it only within that
     * call.
     */
    private ViewContractModel mModelViewContract;


    public InvestmentDetailAdapter(Context context, ArrayList<HoldAssetModel.ListObjectItem> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            // Record rows inflate with the adapter's context, while the footer uses the parent's
            // context.
            final View view = LayoutInflater.from(context).
                    inflate(R.layout.item_investmeng_detail_dongfang, parent, false);
            viewHolder = new InvestmentDetailViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvestmentDetailViewHolder) {
            InvestmentDetailViewHolder viewHolder = (InvestmentDetailViewHolder) holder;
            // Final so the two click listeners capture this row's record; they are set again on
            // every bind, so a recycled holder always acts on the record it now shows.
            final HoldAssetModel.ListObjectItem model = mListData.get(position);
            viewHolder.mTvName.setText(model.prodTitle);
            viewHolder.mTvStartDate.setText(model.effectStartTimeDesc);
            viewHolder.mTvEndDate.setText(model.recentReturnDateDesc);
            // The percent sign is added here, so a rate of 8.5 shows as "8.5%".
            viewHolder.mTvRate.setText(model.prodYearRate + "%");
            viewHolder.mTvInvest.setText(model.amount);
            viewHolder.mTvInterest.setText(model.unSettlementProfit);
            viewHolder.mTvPrincipal.setText(model.waitReturn);
            viewHolder.mTvState.setText(model.stateStr);

            // state must not be null. "ENABLED" records hide both the plan and contract actions,
            // and "BACKING" records show them.
            if (model.state.equals("ENABLED")) {
                viewHolder.mTvPlan.setVisibility(View.GONE);
                viewHolder.mTvContract.setVisibility(View.GONE);
            } else if (model.state.equals("BACKING")) {
                viewHolder.mTvPlan.setVisibility(View.VISIBLE);
                viewHolder.mTvContract.setVisibility(View.VISIBLE);
            }

            // The plan action opens the repayment plan screen only when both identifiers are
            // non-empty; otherwise it shows a data error toast and does nothing else.
            viewHolder.mTvPlan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (StringHelper.notEmptyAndNull(model.fundCode) &&
                            StringHelper.notEmptyAndNull(model.investNo)) {
                        context.startActivity(ReturnMoneyPlanActivity.getIntent(context,
                                ReturnMoneyPlanActivity.class, model.fundCode, model.investNo));
                    } else {
                        Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The contract action checks the same two identifiers and hands them to
            // requestContract, which does the network work.
            viewHolder.mTvContract.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (StringHelper.notEmptyAndNull(model.fundCode) &&
                            StringHelper.notEmptyAndNull(model.investNo)) {
                        requestContract(model.fundCode, model.investNo);
                    } else {
                        Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot only for a non-empty list: 3 records give 4 rows, and 0 records
        // give 0 rows with no footer.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    /**
     * With 3 records the count is 4, so position 3 is the footer and positions 0 to 2 are records.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return ((position + 1) == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds every row so the footer shows the new status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * 底部FooterView布局
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        /**
         * Maps status to the footer's spinner, text and visibility. LOAD_END hides the row with
         * GONE while getItemCount still counts it. Unknown values leave the footer as last bound.
         */
        private void bindItem() {
            switch (status) {
                case LOAD_MORE:
                    progressBar.setVisibility(View.VISIBLE);
                    tvLoadState.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_PULL_TO:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("---我是有底线的---");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 投资详情item布局
     */

    class InvestmentDetailViewHolder extends RecyclerView.ViewHolder {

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

        /**
         * Looks up all ten child views once per holder so binding does not repeat findViewById.
         */
        public InvestmentDetailViewHolder(View itemView) {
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

    //投资合同请求网络
    private void requestContract(String fundNo, String instNo) {
        // Without a network it shows the no-network toast and sends no request.
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
            // delivers results on the UI thread, which the toasts and startActivity below need.
            ViewContractAPI.requestContract(context, fundNo, instNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ViewContractModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any request or parsing error ends in this one generic failure toast;
                            // onCompleted does nothing.
                            Toast.makeText(context, "获取合同失败!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ViewContractModel viewContractModel) {
                            mModelViewContract = viewContractModel;
                            // A business failure shows the server's errMsg. On success only the
                            // first entry of datas is used, and a null or empty list or an empty
                            // URL opens nothing and shows no message.
                            if (mModelViewContract.bizSucc) {
                                String pdfUrl;
                                if (mModelViewContract.datas != null && !mModelViewContract.datas.isEmpty()) {
                                    pdfUrl = mModelViewContract.datas.get(0).url;
                                    if (StringHelper.notEmptyAndNull(pdfUrl)) {
                                        context.startActivity(ViewContractActivity.getIntent(context,
                                                ViewContractActivity.class, pdfUrl));
                                    }
                                }
                            } else {
                                Toast.makeText(context, mModelViewContract.errMsg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

}
