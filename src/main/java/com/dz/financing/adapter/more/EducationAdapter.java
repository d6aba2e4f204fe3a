/*
 * Displays EducationModel entries as tappable text rows with a load-more footer after them. Each
 * row opens CommonH5Activity with that entry's url, built through CommonH5Activity.getIntent. Row
 * types follow the size + 1 rule of the other list adapters: no rows when the list is empty,
 * otherwise the footer takes the last position. When bound, FooterViewHolder reads the adapter's
 * status field, and updateLoadStatus changes that field and rebinds every row.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.EducationModel;

import java.util.List;

public class EducationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<EducationModel> mListData;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //最后一个item设置为footerView

    public static final int LOAD_MORE = 0;   //正在加载
    public static final int LOAD_PULL_TO = 1;  //上拉加载
    public static final int LOAD_NONE = 2;  //没有更多商品
    public static final int LOAD_END = 3;  //结束

    /**
     * Starting at LOAD_END keeps the footer hidden until a caller reports a load state.
     */
    private int status = LOAD_END;

    public EducationAdapter(Context context, List<EducationModel> List) {
        this.mContext = context;
        this.mListData = List;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer is shown; 4 entries give 5 rows.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown viewType, which getItemViewType does not produce.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education, parent,false);
            holder = new EducationHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EducationHolder){
            EducationHolder educationHolder = (EducationHolder) holder;
            educationHolder.mTvText.setText(mListData.get(position).text);
            educationHolder.mLlItem.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Reads mListData when the tap happens, using the bound position, so the url
                    // comes from whatever entry sits at that index at that moment.
                    mContext.startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mListData.get(position).url));
                }
            });
        } else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 entries, getItemCount is 5 and position 4 is the footer; positions 0 to 3 are
        // entries.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为FootView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * notifyDataSetChanged is what makes bindItem run again; setting status alone would not update
     * a footer that is already bound.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Keeps the text view and the clickable LinearLayout of item_education.
     */
    class EducationHolder extends RecyclerView.ViewHolder{

        private TextView mTvText;
        private LinearLayout mLlItem;

        public EducationHolder(View view) {
            super(view);
            mTvText = (TextView) view.findViewById(R.id.tv_education_item);
            mLlItem = (LinearLayout) view.findViewById(R.id.ll_item_education);
        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        /**
         * LOAD_MORE shows the spinner with "正在加载...". LOAD_PULL_TO hides the spinner. LOAD_END
         * hides the whole row. LOAD_NONE shows the row with the end-of-list text.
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
                // An unknown status value leaves the footer exactly as it was last bound.
                default:
                    break;
            }
        }
    }

}
