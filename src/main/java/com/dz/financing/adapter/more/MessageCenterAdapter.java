package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterViewHolder;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.listener.OnItemClickListener;
import com.dz.financing.model.more.MessageCenterModel;

import java.util.List;

/**
 * 消息列表，最后一行为加载更多
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private List<MessageCenterModel.InfosItem> listData;
    private OnItemClickListener onItemClickListener;
    private int status = 3;

    public MessageCenterAdapter(Context context, List<MessageCenterModel.InfosItem> listData) {
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageHolder) {
            MessageHolder helper = (MessageHolder) holder;
            MessageCenterModel.InfosItem model = listData.get(position);
            helper.tvPoint.setVisibility("3".equals(model.state) ? View.GONE : View.VISIBLE);
            helper.tvTitle.setText(model.title);
            helper.tvTime.setText(model.sendTime);
            helper.tvContent.setText(model.content);
            helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
        } else {
            ((FooterViewHolder) holder).bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size() == 0 ? 0 : (listData.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 更新加载底部状态
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        private TextView tvPoint;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;

        public MessageHolder(View view) {
            super(view);
            tvPoint = (TextView) view.findViewById(R.id.tv_item_message_center_point);
            tvTitle = (TextView) view.findViewById(R.id.tv_item_message_center_title);
            tvTime = (TextView) view.findViewById(R.id.tv_item_message_center_time);
            tvContent = (TextView) view.findViewById(R.id.tv_item_message_center_content);
        }
    }
}
