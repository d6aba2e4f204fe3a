/*
 * Callbacks for a pinned header's single tap, long press and double tap, given its adapter
 * position and view type.
 */
package com.dz.financing.helper;

import android.view.View;

/**
 * 吸顶标题的点击
 */
public interface OnHeaderClickListener {
    void onHeaderClick(View view, int position, int headerId);

    void onHeaderLongClick(View view, int position, int headerId);

    void onHeaderDoubleClick(View view, int position, int headerId);
}
