/*
 * Shows recharge records in a RecyclerView, followed by a trailing load-more footer once the list
 * is non-empty. Record rows use RecordHolder. The footer uses the shared FooterViewHolder, and the
 * adapter passes its status into bindItem on each bind rather than the holder reading it. The
 * colour of the state text is chosen from each record's complete code. Callers change the footer
 * through updateLoadStatus, which rebinds every row.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.listener.OnItemClickListener;
import com.dz.financing.model.mine.RechargeRecordModel;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0; // Item普通布局
    public static final int TYPE_FOOTER = 1; //底部FooterView布局

    private OnItemClickListener onItemClickListener;

    /**
     * Passed to FooterViewHolder.bindItem every time the footer row is bound.
     */
    private int status = FooterViewHolder.LOAD_END;  // 上拉加载更多状态-默认为LOAD_END
    private Context context;
    /**
     * The empty default is replaced by the constructor argument, so the adapter works directly on
     * the caller's list.
     */
    private List<RechargeRecordModel.DatasItem> listData = new ArrayList<>();

    public RechargeRecordAdapter(Context context, List<RechargeRecordModel.DatasItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one of the branches below
        // always sets the holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_draw, parent, false);
            RecordHolder recordHolder = new RecordHolder(inflate);
            holder = recordHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder helper = (RecordHolder) holder;
            final RechargeRecordModel.DatasItem model = listData.get(position);
            // The complete code picks the state colour: "0", "1" and "2" each map to a fixed
            // colour. complete must be non-null, since equals is called on it.
            if (model.complete.equals("0")) {
                helper.tvState.setTextColor(ContextCompat.getColor(context, R.color.dongfang_gary));
            } else if (model.complete.equals("1")) {
                helper.tvState.setTextColor(ContextCompat.getColor(context, R.color.app_color_bottom_blue));
            } else if (model.complete.equals("2")) {
                helper.tvState.setTextColor(Color.parseColor("#F03654"));
            }
            helper.tvTitle.setText(model.action);
            helper.tvMoney.setText(model.amount);
            helper.tvTime.setText(model.date);
            // The state text comes from model.state, while its colour was chosen above from
            // model.complete.
            helper.tvState.setText(model.state);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so the footer only appears with data; e.g. 3 records give 4
        // rows.
        return listData.size() == 0 ? 0 : (listData.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 4 rows, position 3 gives 3 + 1 == 4.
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
        // Rebinds all rows so the footer receives the new status through bindItem.
        notifyDataSetChanged();
    }

    /**
     * Looks up the record row's text views once per inflated view.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvState;

        public RecordHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_with_draw_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_item_with_draw_money);
            tvTime = (TextView) view.findViewById(R.id.tv_item_with_draw_time);
            tvState = (TextView) view.findViewById(R.id.tv_item_with_draw_state);
        }
    }
}
