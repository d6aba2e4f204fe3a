/*
 * Factory the banner calls for each page it builds, giving a new holder.
 */
package com.dz.financing.view.mzbanner;

public interface MZHolderCreator {

    MZViewHolder createViewHolder();
}
