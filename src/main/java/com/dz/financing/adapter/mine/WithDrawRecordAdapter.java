/*
 * Shows withdrawal records from WithDrawRecordModel.DatasItem in a RecyclerView, followed by one
 * footer row built from the shared com.dz.financing.adapter.FooterViewHolder. Row count and type
 * follow the same rule as the trade list: no rows for an empty list, otherwise the data rows plus
 * a footer at the last position. onBindViewHolder colours each record's state text by its complete
 * code and passes the adapter's status field to the footer's bindItem. updateLoadStatus changes
 * that status and rebinds every row.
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
import com.dz.financing.model.mine.WithDrawRecordModel;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;  //最后一个item设置为footerView
    public static final int TYPE_ITEM = 0;

    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<WithDrawRecordModel.DatasItem> listData = new ArrayList<>();

    /**
     * Begins as FooterViewHolder.LOAD_END and is handed unchanged to that holder's bindItem on
     * every footer bind.
     */
    private int status = FooterViewHolder.LOAD_END;

    public WithDrawRecordAdapter(Context context, List<WithDrawRecordModel.DatasItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_draw, parent,false);
            holder = new RecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof  RecordHolder){
            RecordHolder recordHolder = (RecordHolder) holder;
            WithDrawRecordModel.DatasItem datasItem = listData.get(position);
            // The complete code picks the state colour: 0 uses dongfang_gary, 1 uses
            // app_color_bottom_blue, and 2 and 3 share one fixed hex colour. Any other code sets
            // no colour, so a recycled holder keeps the colour from the record it showed before.
            if (datasItem.complete.equals("0")){
                recordHolder.tvState.setTextColor(ContextCompat.getColor(context,R.color.dongfang_gary));
            } else if (datasItem.complete.equals("1")){
                recordHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.app_color_bottom_blue));
            } else if (datasItem.complete.equals("2")){
                recordHolder.tvState.setTextColor(Color.parseColor("#F03654"));
            } else if (datasItem.complete.equals("3")){
                recordHolder.tvState.setTextColor(Color.parseColor("#F03654"));
            }
            recordHolder.tvTitle.setText(datasItem.action);
            recordHolder.tvMoney.setText(datasItem.amount);
            recordHolder.tvTime.setText(datasItem.date);
            recordHolder.tvState.setText(datasItem.state);
        } else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // Same count rule as the trade list: 5 records give 6 rows, and 0 records give 0 rows with
        // no footer.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; because the count is size + 1, positions 0 to size - 1
        // map onto records.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为FootView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Stores the new footer state and rebinds all rows so the footer shows it.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of item_with_draw so binding only sets their text and colour.
     */
    class RecordHolder extends RecyclerView.ViewHolder{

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
