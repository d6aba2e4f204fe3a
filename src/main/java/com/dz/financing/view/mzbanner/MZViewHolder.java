/*
 * Builds the view for one banner page and fills it with that page's data item.
 */
package com.dz.financing.view.mzbanner;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    /**
     * 创建一页的 View
     */
    View createView(Context context);

    /**
     * 绑定第 position 条数据
     */
    void onBind(Context context, int position, T data);
}
