/*
 * Shows investment records in a RecyclerView: one row per ListObjectItem, followed by a single
 * load-more footer row once the list is non-empty. getItemCount and getItemViewType together put
 * the footer at the last position. The inner FooterViewHolder reads the adapter's status field,
 * which callers change through updateLoadStatus. Each record row wires two taps: one opens
 * ReturnMoneyPlanActivity for that record, and the other calls requestContract. requestContract
 * fetches the contract on an IO thread and then, on the main thread, opens ViewContractActivity
 * with the first returned URL. The list is held by reference, so the caller's edits appear after a
 * notify call.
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
import com.dz.financing.model.mine.ReturnedMoneyModel;
import com.dz.financing.model.mine.ViewContractModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by FooterViewHolder.bindItem on every footer bind; starting at LOAD_END keeps the
     * footer hidden until updateLoadStatus is called.
     */
    private int status = LOAD_END;  // 上拉加载更多状态-默认为3
    public static final int TYPE_ITEM = 0; // Item普通布局
    public static final int TYPE_FOOTER = 1; //底部FooterView布局
    public static final int LOAD_MORE = 0; //正在加载
    public static final int LOAD_PULL_TO = 1; //上拉加载更多
    public static final int LOAD_NONE = 2; //没有更多数据
    public static final int LOAD_END = 3; //隐藏底部
    private Context context;
    /**
     * The caller's list, not a copy; positions 0 to size-1 index it directly and the footer sits
     * one past the end.
     */
    private ArrayList<ReturnedMoneyModel.ListObjectItem> mListData;
    /**
     * Holds the latest contract response; it is written and read only inside requestContract's
     * onNext.
     */
    private ViewContractModel mModelViewContract;

    public PaymentRecordAdapter(Context mContext, ArrayList<ReturnedMoneyModel.ListObjectItem> mListDatas) {
        this.context = mContext;
        this.mListData = mListDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one of the branches below
        // always sets the holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_payment_record_dongfang, parent, false);
            holder = new PaymentRecordViewHolder(inflate);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaymentRecordViewHolder) {
            PaymentRecordViewHolder viewHolder = (PaymentRecordViewHolder) holder;
            // Captured as final so both click listeners act on this row's record; rebinding a
            // reused holder replaces the listeners, so a tap acts on the record currently shown.
            final ReturnedMoneyModel.ListObjectItem model = mListData.get(position);
            viewHolder.mTvName.setText(model.prodTitle);
            viewHolder.mTvStartDate.setText(model.effectStartTimeDesc);
            viewHolder.mTvEndDate.setText(model.effectEndTimeDesc);
            // The rate is displayed with a percent sign appended, e.g. a prodYearRate of 6.5
            // displays as 6.5%.
            viewHolder.mTvContent.setText(model.prodYearRate + "%");
            viewHolder.mTvInvest.setText(model.amount);
            viewHolder.mTvIncome.setText(model.totalIncome);
            viewHolder.mTvState.setText(model.stateStr);
            viewHolder.mTvPlan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Both identifiers must be non-empty before the plan screen can open;
                    // otherwise the user sees an error toast and no navigation happens.
                    if (StringHelper.notEmptyAndNull(model.fundCode) && StringHelper.notEmptyAndNull(model.investNo)) {
                        context.startActivity(ReturnMoneyPlanActivity.getIntent(context, ReturnMoneyPlanActivity.class, model.fundCode, model.investNo));
                    } else {
                        Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            viewHolder.mTvContract.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Same guard as the plan button, so requestContract is only ever called with
                    // non-empty fundCode and investNo.
                    if (StringHelper.notEmptyAndNull(model.fundCode) && StringHelper.notEmptyAndNull(model.investNo)) {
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
        // An empty list yields 0 rows, so no footer shows without data; otherwise one slot is
        // added for the footer, e.g. 5 records give 6 rows with the footer at position 5.
        return mListData.size() == 0 ? 0 : (mListData.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 5 records, position 5 gives 5 + 1 == 6 and
        // returns TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 更新加载底部状态
     *
     * @param status -
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds every row, which is what makes the footer re-run bindItem with the new status.
        notifyDataSetChanged();
    }

    /**
     * Looks up the record row's text views once per inflated view so each bind only sets text.
     */
    class PaymentRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartDate;
        private TextView mTvEndDate;
        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvInvest;
        private TextView mTvIncome;
        private TextView mTvState;
        private TextView mTvPlan;
        private TextView mTvContract;

        public PaymentRecordViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_product_name);
            mTvStartDate = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_start_date);
            mTvEndDate = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_recent_date);
            mTvContent = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_rate_content);
            mTvInvest = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_invest_content);
            mTvIncome = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_wait_content);
            mTvState = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_state);
            mTvPlan = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_plan);
            mTvContract = (TextView) view.findViewById(R.id.tv_dongfang_item_asset_contract);
        }
    }

    /**
     * A non-static inner class, so bindItem can read the adapter's status field directly.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        private void bindItem() {
            // LOAD_MORE, LOAD_PULL_TO and LOAD_NONE make the footer visible, and LOAD_END hides the
            // whole row.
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
            }
        }
    }

    /**
     * 查看合同
     */
    private void requestContract(final String fundCode, final String dmInvestNo) {
        // Connectivity is checked first; when offline the method shows a toast and returns without
        // issuing a request.
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the IO scheduler and results arrive on the Android main thread,
        // because the callbacks show toasts and start activities.
        ViewContractAPI.requestContract(context, fundCode, dmInvestNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewContractModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the request stream only shows a generic failure toast;
                        // nothing is retried.
                        Toast.makeText(context, "请求失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ViewContractModel viewContractModel) {
                        mModelViewContract = viewContractModel;
                        // On business success only the first entry of datas is used; a null or
                        // empty list, or a blank URL, ends silently with no screen opened.
                        if (mModelViewContract.bizSucc) {
                            if (mModelViewContract.datas != null && !mModelViewContract.datas.isEmpty()) {
                                String url = mModelViewContract.datas.get(0).url;
                                if (StringHelper.notEmptyAndNull(url)) {
                                    context.startActivity(ViewContractActivity.getIntent(context, ViewContractActivity.class, url));
                                }
                            }
                        } else {
                            // On business failure the server's errMsg is shown as the toast text.
                            Toast.makeText(context, mModelViewContract.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
