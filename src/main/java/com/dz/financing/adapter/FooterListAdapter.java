/*
 * Base class for RecyclerView adapters that add one load-more footer after the data rows.
 * Subclasses create and bind the data rows. This class decides which position is the footer and
 * passes the current load status to it.
 */
package com.dz.financing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dz.financing.R;

import java.util.List;

/**
 * 列表最后一行为加载更多（FooterViewHolder）的Adapter；数据行由子类创建和绑定
 */
public abstract class FooterListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    protected List<T> listData;
    /**
     * Starts at LOAD_END and is changed only through updateLoadStatus.
     */
    private int status = FooterViewHolder.LOAD_END;

    protected FooterListAdapter(List<T> listData) {
        this.listData = listData;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return onCreateItemHolder(parent);
        }
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindItem(status);
        } else {
            onBindItem(holder, listData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list has no footer; otherwise the count is one more than the data. For example,
        // 3 items give a count of 4.
        return listData.size() == 0 ? 0 : (listData.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, with 3 items position 3 is TYPE_FOOTER and
        // positions 0 to 2 are TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 更新加载底部状态
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        // Refreshes every row, not just the footer, so the new status is bound when the footer is
        // redrawn.
        notifyDataSetChanged();
    }
}
