/*
 * Shows messages as rows of a footer-paged list, each with an unread dot, title, send time and
 * content. Row taps are passed to a listener from the caller. The FooterListAdapter base owns the
 * list and calls onCreateItemHolder and onBindItem for data rows.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.adapter.FooterListAdapter;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.listener.OnItemClickListener;
import com.dz.financing.model.more.MessageCenterModel;

import java.util.List;

/**
 * 消息列表，最后一行为加载更多
 */
public class MessageCenterAdapter extends FooterListAdapter<MessageCenterModel.InfosItem> {
    private OnItemClickListener onItemClickListener;

    /**
     * The context argument is not kept, and rows inflate from the parent's context instead.
     */
    public MessageCenterAdapter(Context context, List<MessageCenterModel.InfosItem> listData) {
        super(listData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        // Inflating from parent.getContext() gives rows the theme of the RecyclerView they join.
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, MessageCenterModel.InfosItem model, final int position) {
        MessageHolder helper = (MessageHolder) holder;
        // The dot is hidden only when state is the string "3". Every other value, including null,
        // shows it, and visibility is set both ways for recycled rows.
        helper.tvPoint.setVisibility("3".equals(model.state) ? View.GONE : View.VISIBLE);
        helper.tvTitle.setText(model.title);
        helper.tvTime.setText(model.sendTime);
        helper.tvContent.setText(model.content);
        // The listener is read when the row is tapped, so setOnItemClickListener must have been
        // called before any tap.
        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });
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
