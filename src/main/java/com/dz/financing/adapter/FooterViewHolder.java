/*
 * Holds the footer row of a paged list and switches it by int code between four states: a spinner
 * with loading text, a plain prompt, an end-of-list line, or fully hidden.
 */
package com.dz.financing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.financing.R;

/**
 * 列表底部的加载更多（view_load_more）：0 正在加载，1 加载更多，2 没有更多，3 隐藏
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * These are the status codes for bindItem. Only these four values change the view.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_PULL_TO = 1;
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;

    private ProgressBar progressBar;
    private TextView tvLoadState;

    public FooterViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
        tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
    }

    /**
     * Each visible case sets itemView back to VISIBLE because LOAD_END may have hidden this reused
     * holder earlier. LOAD_END touches only itemView and leaves the spinner and text as last set.
     * Any other code changes nothing.
     */
    public void bindItem(int status) {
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
