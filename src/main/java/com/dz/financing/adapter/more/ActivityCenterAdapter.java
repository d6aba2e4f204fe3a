/*
 * Shows activity center entries in a RecyclerView, loading each poster with Picasso and passing
 * taps on the whole row to a listener set by the caller. Each bind sets the poster, title,
 * description and state. It also installs a fresh click handler that reports the row position.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.ActivityCenterModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 活动中心列表：海报、标题、描述、状态，点击整项
 */
public class ActivityCenterAdapter extends RecyclerView.Adapter<ActivityCenterAdapter.ActivityCenterViewHolder> {

    private Context context;
    /**
     * May stay null, in which case taps are ignored until setOnItemClickListener supplies a
     * listener.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<ActivityCenterModel.DatasItem> mListData;

    /**
     * Callback for row taps. onItemClick receives the tapped row view and the position it was
     * bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ActivityCenterAdapter(Context context, ArrayList<ActivityCenterModel.DatasItem> list) {
        this.context = context;
        this.mListData = list;
    }

    class ActivityCenterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPoster;
        private TextView mTvTitle;
        private TextView mTvDesc;
        private TextView mTvState;

        public ActivityCenterViewHolder(View itemView) {
            super(itemView);
            mIvPoster = (ImageView) itemView.findViewById(R.id.iv_item_activity_center_poster);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_item_activity_center_title);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_item_activity_center_desc);
            mTvState = (TextView) itemView.findViewById(R.id.tv_item_activity_center_state);
        }
    }

    @Override
    public ActivityCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityCenterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_center, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityCenterViewHolder holder, final int position) {
        ActivityCenterModel.DatasItem item = mListData.get(position);
        // When there is a poster URL, Picasso loads it into the reused ImageView, replacing any
        // earlier request for that view.
        if (StringHelper.notEmptyAndNull(item.activePoster)) {
            Picasso.with(context).load(item.activePoster).into(holder.mIvPoster);
        } else {
            // Without a URL, any pending load for this recycled ImageView is cancelled first, so
            // it cannot later fill the view with another row's poster. Then the image is cleared.
            Picasso.with(context).cancelRequest(holder.mIvPoster);
            holder.mIvPoster.setImageDrawable(null);
        }
        holder.mTvTitle.setText(item.activeTitle);
        holder.mTvDesc.setText(item.activeDesc);
        holder.mTvState.setText(item.state);
        // A new NoDoubleClickListener is set on each bind so that the handler carries this
        // binding's position.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener is checked at tap time, so a listener set after binding still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }
}
