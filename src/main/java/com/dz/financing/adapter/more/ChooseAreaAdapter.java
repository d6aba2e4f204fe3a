/*
 * Shows area choices from QQAddressModel.ResultBean as a plain list of item_choose_area rows, each
 * labelled with the entry's fullname. A tap on a row's layout goes to the registered
 * OnItemClickListener with that row's position, and the caller looks the entry up in its own list.
 * The listener must be set before rows bind, because onBindViewHolder attaches the click handler
 * only when one exists.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.model.accountCenter.QQAddressModel;

import java.util.List;

public class ChooseAreaAdapter extends RecyclerView.Adapter<ChooseAreaAdapter.ChooseAreaViewHolder> {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Same list reference the caller passed in; getItemCount reads its size directly.
     */
    private List<QQAddressModel.ResultBean> mListData;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ChooseAreaAdapter(Context context, List<QQAddressModel.ResultBean> List) {
        this.context = context;
        this.mListData = List;
    }

    class ChooseAreaViewHolder extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RelativeLayout mRl;

        public ChooseAreaViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_area_item);
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl_area_item);
        }
    }

    @Override
    public ChooseAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_area, parent, false);
        return new ChooseAreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseAreaViewHolder holder, final int position) {
        holder.mTv.setText(mListData.get(position).fullname);
        // Without a listener, this bind attaches no click handler to the row.
        if (mOnItemClickListener != null) {
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per result; there is no footer.
        return mListData.size();
    }
}
