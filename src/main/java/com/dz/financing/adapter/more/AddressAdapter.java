/*
 * Lists saved addresses from AddressListModel.ListObjectBean, one item_address row each, and
 * reports taps on a row's controls to a single listener. onBindViewHolder fills in name, phone and
 * address, and sets the default-address checkbox and label from defaultStatus. It also wires the
 * checkbox, edit and delete controls, which all report through onItemClick with the row position
 * and a string tag: "default", "edit" or "delete". The listener tells the actions apart by that
 * tag. setOnItemClickListener has to run before rows are bound for the checkbox to get a handler.
 */
package com.dz.financing.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.AddressListModel;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list reference.
     */
    private List<AddressListModel.ListObjectBean> mList = new ArrayList<>();
    //define interface
    public interface OnItemClickListener {
        /**
         * pressID carries the action tag that onBindViewHolder sets for the control that was
         * tapped.
         */
        void onItemClick(View view, int position, String pressID);
        void onItemLongClick(View view, int position, String pressID);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AddressAdapter(Context context, List<AddressListModel.ListObjectBean> List) {
        this.context = context;
        this.mList = List;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvTel;
        private TextView mTvAddress;
        private CheckBox mCb;
        private TextView mTvEdit;
        private TextView mTvDelete;
        private TextView mTvDefault;

        public AddressViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_address_item_name);
            mTvTel = (TextView) itemView.findViewById(R.id.tv_address_item_tel);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_address);
            mCb = (CheckBox) itemView.findViewById(R.id.cb_address);
            mTvEdit = (TextView) itemView.findViewById(R.id.tv_address_item_edit);
            mTvDelete = (TextView) itemView.findViewById(R.id.tv_address_item_delete);
            mTvDefault = (TextView) itemView.findViewById(R.id.tv_address_item_default);
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        final AddressListModel.ListObjectBean addressModel = mList.get(position);
        holder.mTvName.setText(addressModel.userName);
        holder.mTvTel.setText(addressModel.mobile);
        // Joins province and detail with one space; province A and detail B show as "A B".
        holder.mTvAddress.setText(addressModel.provinceName + " " + addressModel.detailAddress);

        // YES marks the default address: the box is checked and disabled so it cannot be unticked
        // here, and the label reads 默认地址. NO leaves the box unchecked and enabled, with the 设为默认
        // label. Any other value changes neither, so a recycled row keeps its previous checkbox
        // state.
        if (addressModel.defaultStatus.equals("YES")) {
            holder.mCb.setChecked(true);
            holder.mTvDefault.setText("默认地址");
            holder.mCb.setEnabled(false);
        } else if (addressModel.defaultStatus.equals("NO")) {
            holder.mCb.setChecked(false);
            holder.mTvDefault.setText("设为默认");
            holder.mCb.setEnabled(true);
        }

        // Checked only at bind time; a row bound before a listener is set gets no checkbox handler
        // until it is bound again.
        if (mOnItemClickListener != null) {
            holder.mCb.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    mOnItemClickListener.onItemClick(view, position, "default");
                }
            });
        }

        // Unlike the checkbox, the edit and delete handlers are attached on every bind.
        holder.mTvEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mOnItemClickListener.onItemClick(view, position, "edit");
            }
        });

        holder.mTvDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mOnItemClickListener.onItemClick(view, position, "delete");
            }
        });

    }


    @Override
    public int getItemCount() {
        // One row per address; there is no footer row.
        return mList.size();
    }

}
