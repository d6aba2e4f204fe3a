/*
 * Click and long-click callbacks for a list item, with its position.
 */
package com.dz.financing.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
