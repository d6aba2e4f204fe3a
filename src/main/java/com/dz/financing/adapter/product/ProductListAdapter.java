/*
 * Shows a product list as rows plus one trailing footer row that reports the paging state.
 * getItemViewType marks the last position as the footer, and onCreateViewHolder inflates the
 * matching layout for each type. onBindViewHolder fills each product row from mListDataAll,
 * picking badges, colours and labels from the row's tip string. It tags rows where a section
 * starts, using the sizes of the newer and hot lists as the boundaries. The footer reads the
 * shared status field, which updateLoadStatus sets before asking RecyclerView to rebind every row.
 */
package com.dz.financing.adapter.product;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.product.ProductListModel;

import java.util.List;

/**
 * Renders one combined product list in which section boundaries are worked out from the sizes of
 * two other lists rather than from the rows' own data.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Paging states 0 to 3, held in status and read only by FooterViewHolder.bindItem.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_PULL_TO = LOAD_MORE + 1;
    public static final int LOAD_NONE = LOAD_PULL_TO + 1;
    public static final int LOAD_END = LOAD_NONE + 1;

    /**
     * Row tag values 4 to 6, numbered after LOAD_END so they never equal a paging state; they are
     * stored on a product row's itemView to record whether that row begins a section.
     */
    public static final int FIRST_STICKY_VIEW = LOAD_END + 1;
    public static final int HAS_STICKY_VIEW = FIRST_STICKY_VIEW + 1;
    public static final int NONE_STICKY_VIEW = HAS_STICKY_VIEW + 1;

    /**
     * View types returned by getItemViewType; they overlap numerically with LOAD_MORE and
     * LOAD_PULL_TO but are never compared with them.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Rows are read by position only from mListDataAll; the newer and hot lists are used only for
     * their sizes, as if the combined list starts with the newer items followed by the hot items.
     */
    private List<ProductListModel.ListObjectBean> mListDataAll;
    private List<ProductListModel.ActivityProdListBean> mListDataNewer;
    private List<ProductListModel.HotSaleProdListBean> mListDataHot;
    private Context mContext;

    /**
     * Starting at LOAD_END keeps the footer hidden until a caller sets another state.
     */
    private int status = LOAD_END;

    /**
     * The lists are stored by reference, so changes the caller makes to them show up after the
     * next notify call.
     */
    public ProductListAdapter(Context mContext, List<ProductListModel.ListObjectBean> mListData,
                              List<ProductListModel.ActivityProdListBean> mListDataNewer,
                              List<ProductListModel.HotSaleProdListBean> mListDataHot) {
        this.mContext = mContext;
        this.mListDataAll = mListData;
        this.mListDataNewer = mListDataNewer;
        this.mListDataHot = mListDataHot;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType can return.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dongfang_product_item, parent, false);
            holder = new ProductHolder(view);
        }
        //footer view
        else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Bound holders are never reused for another position; this matters because an unknown tip
        // or period unit leaves visibility, text and colours untouched, so a reused row would keep
        // what an earlier product set.
        holder.setIsRecyclable(false);

        if (holder instanceof ProductHolder) {
            // position is always below mListDataAll.size() here, because the one position past the
            // list is the footer.
            final ProductListModel.ListObjectBean model = mListDataAll.get(position);
            ProductHolder productHolder = (ProductHolder) holder;

            productHolder.mRlItem.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View view) {
                    // A null or empty product code shows a toast instead of opening the detail
                    // screen.
                    if (StringHelper.notEmptyAndNull(model.getCode())) {
                        mContext.startActivity(ProductDetailActivityDongfang.getIntent(mContext, ProductDetailActivityDongfang.class, model.getCode()));
                    } else {
                        Toast.makeText(mContext, "产品编号错误!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //期限单位
            switch (model.getPeriodUnit()) {
                case "Y":
                    productHolder.tvTimeUnit.setText("年");
                    break;
                case "D":
                    productHolder.tvTimeUnit.setText("天");
                    break;
                case "M":
                    productHolder.tvTimeUnit.setText("个月");
                    break;
            }

            //状态图片
            if (model.getTip().equals("售完") || model.getTip().equals("还款中") || model.getTip().equals("已还款")) {
                productHolder.mIvEnableImage.setVisibility(View.GONE);
                productHolder.mIvUnableImage.setVisibility(View.VISIBLE);
                productHolder.mIvEnable.setVisibility(View.GONE);

                if (model.getTip().equals("售完")) {
                    productHolder.mIvUnableImage.setImageResource(R.mipmap.ic_product_sell_out);
                } else if (model.getTip().equals("还款中")) {
                    productHolder.mIvUnableImage.setImageResource(R.mipmap.ic_product_repayment);
                } else if (model.getTip().equals("已还款")) {
                    productHolder.mIvUnableImage.setImageResource(R.mipmap.ic_product_allready_repayment);
                }
            } else if (model.getTip().equals("新手标") || model.getTip().equals("热售")) {
                productHolder.mIvEnableImage.setVisibility(View.VISIBLE);
                productHolder.mIvUnableImage.setVisibility(View.GONE);
                productHolder.mIvEnable.setVisibility(View.VISIBLE);

                if (model.getTip().equals("新手标")) {
                    productHolder.mIvEnableImage.setImageResource(R.mipmap.ic_product_xszx);
                } else if (model.getTip().equals("热售")) {
                    productHolder.mIvEnableImage.setImageResource(R.mipmap.ic_product_hot);
                }
            }

            //字体颜色
            if (model.getTip().equals("新手标") || model.getTip().equals("热售")) {
                productHolder.mTvName.setTextColor(Color.parseColor("#2B384D"));
                productHolder.mTvRate.setTextColor(Color.parseColor("#F6515D"));
                productHolder.mTvAdd.setTextColor(Color.parseColor("#F6515D"));
                productHolder.mTvRatePercent.setTextColor(Color.parseColor("#F6515D"));
                productHolder.mTvAddRate.setTextColor(Color.parseColor("#F6515D"));
                productHolder.mTvTerm.setTextColor(Color.parseColor("#2B384D"));
                productHolder.mTvRest.setTextColor(Color.parseColor("#2B384D"));
                productHolder.mTvRest.setVisibility(View.VISIBLE);
                productHolder.mTvRest.setText(model.getAvaiableAmount());
                productHolder.mTvYuan.setTextColor(Color.parseColor("#909090"));
                productHolder.mTvYuan.setText("元");
                productHolder.mTvTip.setText("剩余金额");

                productHolder.mProgress.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.app_dongfang_product_progressbar));
                productHolder.mTvPercent.setTextColor(Color.parseColor("#F6515D"));
            } else if (model.getTip().equals("售完") || model.getTip().equals("还款中") || model.getTip().equals("已还款")) {
                productHolder.mTvName.setTextColor(Color.parseColor("#909090"));
                productHolder.mTvRate.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mTvAdd.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mTvAddRate.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mTvTerm.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mTvRest.setTextColor(Color.parseColor("#C6C6C6"));

                if (model.getTip().equals("售完")) {
                    productHolder.mTvRest.setVisibility(View.VISIBLE);
                    productHolder.mTvRest.setText(model.getAvaiableAmount());
                    productHolder.mTvYuan.setTextColor(Color.parseColor("#909090"));
                    productHolder.mTvYuan.setText("元");
                    productHolder.mTvTip.setText("剩余金额");
                } else {
                    productHolder.mTvRest.setVisibility(View.GONE);
                    productHolder.mTvYuan.setText(model.getRecRepayDate());
                    productHolder.mTvYuan.setTextColor(Color.parseColor("#909090"));
                    productHolder.mTvTip.setText("还款日");
                }

                productHolder.mTvPercent.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mTvRatePercent.setTextColor(Color.parseColor("#C6C6C6"));
                productHolder.mProgress.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.app_dongfang_product_progressbar_unable));
            }

            // getPercentInt() must hold a plain integer string, or parseInt throws
            // NumberFormatException; for example "45" sets the bar to 45.
            productHolder.mProgress.setProgress(Integer.parseInt(model.getPercentInt()));
            productHolder.mTvName.setText(model.getName());
            productHolder.mTvTerm.setText(model.getPeriod());
            productHolder.mTvRate.setText(model.getNhsyInt());
            // A raised rate shows the plus sign and extra rate; mTvPercent is hidden in both
            // branches.
            if (model.isRaise()) {
                productHolder.mTvAdd.setVisibility(View.VISIBLE);
                productHolder.mTvAddRate.setVisibility(View.VISIBLE);
                productHolder.mTvPercent.setVisibility(View.GONE);
                productHolder.mTvAddRate.setText(model.getRaiseRate());
            } else {
                productHolder.mTvAdd.setVisibility(View.GONE);
                productHolder.mTvAddRate.setVisibility(View.GONE);
                productHolder.mTvPercent.setVisibility(View.GONE);
            }

            // Section starts come from the list sizes. With 2 newer and 3 hot items, position 0
            // gets the newer header, 2 the hot header, 5 the back header, and the rest get none.
            // Position 0 is checked first, so with an empty newer list the hot header is not shown
            // at 0.
            if (position == 0) {
                productHolder.mIvSticky.setVisibility(View.VISIBLE);
                productHolder.mIvSticky.setImageResource(R.mipmap.ic_product_list_newer);
                productHolder.itemView.setTag(FIRST_STICKY_VIEW);
            } else if (position == mListDataNewer.size()) {
                productHolder.mIvSticky.setVisibility(View.VISIBLE);
                productHolder.mIvSticky.setImageResource(R.mipmap.ic_product_list_hot);
                productHolder.itemView.setTag(HAS_STICKY_VIEW);
            } else if (position == mListDataNewer.size()+mListDataHot.size()){
                productHolder.mIvSticky.setVisibility(View.VISIBLE);
                productHolder.mIvSticky.setImageResource(R.mipmap.ic_product_list_back);
                productHolder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                productHolder.mIvSticky.setVisibility(View.GONE);
                // holder.itemView is the same view as productHolder.itemView.
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the footer; 10 products yield 11
        // positions, with the footer at position 10.
        return mListDataAll.size() == 0 ? 0 : mListDataAll.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is the footer, so the count must include the extra footer slot
        // added by getItemCount.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //暴露接口，更改状态，通知数据改变
    public void updateLoadStatus(int status) {
        // Rebinds every row, not only the footer, so the new status is shown at once.
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    class ProductHolder extends RecyclerView.ViewHolder{
        private ImageView mIvUnableImage;
        private TextView mTvName;
        private ImageView mIvEnableImage;
        private TextView mTvRate;
        private TextView mTvAdd;
        private TextView mTvAddRate;
        private TextView mTvTerm;
        private TextView mTvRest;
        private ProgressBar mProgress;

        private TextView tvTimeUnit;

        private RelativeLayout mRlItem;
        private ImageView mIvEnable;

        private TextView mTvPercent;
        private TextView mTvRatePercent;

        private TextView mTvYuan;
        private TextView mTvTip;
        private ImageView mIvSticky;


        public ProductHolder(View view) {
            super(view);

            mIvUnableImage = (ImageView) view.findViewById(R.id.iv_item_dongfang_unable_image);
            mTvName = (TextView) view.findViewById(R.id.tv_item_dongfang_product_name);
            mIvEnableImage = (ImageView) view.findViewById(R.id.tv_item_dongfang_product_enable_image);
            mTvRate = (TextView) view.findViewById(R.id.tv_item_dongfang_product_rate);
            mTvAdd = (TextView) view.findViewById(R.id.tv_item_dongfang_product_add);
            mTvAddRate = (TextView) view.findViewById(R.id.tv_item_dongfang_product_add_rate);
            mTvTerm = (TextView) view.findViewById(R.id.tv_item_dongfang_product_investment_term);
            mTvRest = (TextView) view.findViewById(R.id.tv_item_dongfang_product_residual_amount);
            mProgress = (ProgressBar) view.findViewById(R.id.progress_bar_item_dongfang_product);

            tvTimeUnit = (TextView) view.findViewById(R.id.tv_item_dongfang_product_unit);

            mRlItem = (RelativeLayout) view.findViewById(R.id.rl_dongfang_product_item);
            mTvPercent = (TextView) view.findViewById(R.id.tv_item_dongfang_product_add_rate_percent);
            mTvRatePercent = (TextView) view.findViewById(R.id.tv_item_dongfang_product_rate_percent);

            mTvYuan = (TextView) view.findViewById(R.id.tv_item_dongfang_product_residual_amount_yuan);
            mTvTip = (TextView) view.findViewById(R.id.tv_item_dongfang_product_tip);

            mIvSticky = (ImageView) view.findViewById(R.id.iv_sticky_header_view);
        }
    }

    /**
     * Inner class, so bindItem reads the adapter's current status directly.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;//  加载更多的圆形进度条
        private TextView tvLoadState;//   加载状态

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        /**
         * Only LOAD_END hides the footer; the other states make it visible.
         */
        private void bindItem() {
            // A status outside the four paging constants changes nothing, so the footer keeps its
            // previous look.
            switch (status) {
                //   加载中   加载更多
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
                // 没有更多数据
                case LOAD_NONE:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("---我是有底线的---");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                // 完全隐藏底部不可见
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
