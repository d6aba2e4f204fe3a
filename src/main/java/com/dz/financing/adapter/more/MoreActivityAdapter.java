/*
 * Shows promotional activity entries from VersionModel.ActivityInfoListBean, each as an
 * item_more_activity row with an image, two lines of text and a button. Picasso loads the image
 * from the entry's pictureUrl, and a tap on the button goes to the registered OnItemClickListener
 * with the row position. There is no footer or second view type, so positions map one to one onto
 * mListData. setOnItemClickListener supplies the listener that the button handler calls.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.VersionModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreActivityAdapter extends RecyclerView.Adapter<MoreActivityAdapter.MoreActivityViewHolder> {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list reference; each bind reads the entry at the given position from it several
     * times.
     */
    private List<VersionModel.ActivityInfoListBean> mListData;

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the image view, the two text views and the button of one row.
     */
    class MoreActivityViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        private TextView mTvOne;
        private TextView mTvTwo;
        private Button mBtn;

        public MoreActivityViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_more_activity_item);
            mTvOne = (TextView) itemView.findViewById(R.id.tv_more_activity_item_one);
            mTvTwo = (TextView) itemView.findViewById(R.id.tv_more_activity_item_two);
            mBtn = (Button) itemView.findViewById(R.id.btn_more_activity_item);

        }


    }

    public MoreActivityAdapter(Context context, List<VersionModel.ActivityInfoListBean> List) {
        this.context = context;
        this.mListData = List;
    }

    @Override
    public MoreActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_activity, parent, false);
        return new MoreActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreActivityViewHolder holder, final int position) {

        // Picasso loads only when pictureUrl is non-empty. Otherwise any pending load is cancelled
        // and the ImageView is cleared.
        if (StringHelper.notEmptyAndNull(mListData.get(position).pictureUrl)) {
            Picasso.with(context).load(mListData.get(position).pictureUrl).into(holder.mIv);
        } else {
            // Cancelling matters for a recycled row, since a load started for an earlier entry
            // could otherwise still land in this ImageView.
            Picasso.with(context).cancelRequest(holder.mIv);
            holder.mIv.setImageDrawable(null);
        }

        // The button's label comes from the entry's btn field, like the two text lines.
        holder.mTvOne.setText(mListData.get(position).actTitle);
        holder.mTvTwo.setText(mListData.get(position).actDesc);
        holder.mBtn.setText(mListData.get(position).btn);
        holder.mBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Passes the position captured at bind time, not the holder's current adapter
                // position.
                mOnItemClickListener.onItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry.
        return mListData.size();
    }

}
