/*
 * Lists attachment entries of a product, showing for each row a title, a description and an icon
 * loaded with Picasso. The last row is handled differently from the others. It shows the item's
 * order value with a suffix, and tapping it opens BidRecordActivity for the product id, which must
 * be set through setProductId beforehand. Tapping any other row opens CommonH5Activity with that
 * item's contentUrl.
 */
package com.dz.financing.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.product.BidRecordActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.listener.OnItemClickListener;
import com.dz.financing.model.product.ProductDetailModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initializer is replaced by the constructor's argument, so the list is the caller's
     * reference and must be non-null.
     */
    private List<ProductDetailModel.AttachmentItem> listData = new ArrayList<>();
    private Context context;

    /**
     * Read only when the last row is tapped. If StringHelper.notEmptyAndNull rejects it, that tap
     * does nothing.
     */
    private String productId;
    private OnItemClickListener onItemClickListener;

    public ProductDetailAdapter(List<ProductDetailModel.AttachmentItem> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_detail, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder helper = (ItemHolder) holder;
        final ProductDetailModel.AttachmentItem model = listData.get(position);
        helper.rlItem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // the last item opens the bid records, the others their content page
                if (position + 1 == listData.size()) {
                    if (StringHelper.notEmptyAndNull(productId)) {
                        context.startActivity(BidRecordActivity.getIntent(context, BidRecordActivity.class, productId));
                    }
                } else {
                    // A row whose contentUrl is rejected by StringHelper.notEmptyAndNull ignores
                    // taps.
                    if (StringHelper.notEmptyAndNull(model.contentUrl)) {
                        context.startActivity(CommonH5Activity.getIntent(context, CommonH5Activity.class, model.contentUrl));
                    }
                }
            }
        });
        // Non-last rows get empty text, so a recycled row that was last before loses its count.
        if (position + 1 == listData.size()) {
            helper.tvNum.setText(model.order + "人");
        } else {
            helper.tvNum.setText("");
        }

        helper.tvTitle.setText(model.title);
        helper.tvContent.setText(model.desc);
        // The same default image serves while loading and on failure, so a row always shows an
        // icon even if iconUrl cannot be loaded.
        Picasso.with(context)
                .load(model.iconUrl)
                .placeholder(R.mipmap.ic_load_default_small)
                .error(R.mipmap.ic_load_default_small)
                .into(helper.ivIcon);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Resolves the row's views once when it is inflated, so each bind only sets text, the icon and
     * the click handler.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvNum;

        public ItemHolder(View helper) {
            super(helper);
            rlItem = (RelativeLayout) helper.findViewById(R.id.rl_item_product_detail);
            ivIcon = (ImageView) helper.findViewById(R.id.iv_item_product_detail_icon);
            tvTitle = (TextView) helper.findViewById(R.id.tv_item_product_detail_title);
            tvContent = (TextView) helper.findViewById(R.id.tv_item_product_detail_context);
            tvNum = (TextView) helper.findViewById(R.id.tv_product_detail_num);
        }
    }
}
