/*
 * Holds one page of items for a multi-type list adapter: paging fields plus a list of
 * PinnedHeaderEntity wrappers. No setters exist for the page fields or the list, so they keep
 * defaults 0, false and null unless something writes the fields directly.
 */
package com.dz.financing.model.product;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dz.financing.model.BaseModel;

import java.util.List;

public class ProductListNewModel extends BaseModel {

	private int pageNum;
	private boolean next;
	private int totalPages;
	private List<PinnedHeaderEntity> listObject;

	public int getPageNum() {
		return pageNum;
	}

	public boolean isNext() {
		return next;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<PinnedHeaderEntity> getListObject() {
		return listObject;
	}

	/**
	 * Wraps one item with a fixed item type that the adapter reads through getItemType; data and
	 * drawable can be replaced later, but the type cannot.
	 */
	public static class PinnedHeaderEntity<T> implements MultiItemEntity {
		private final int itemType;
		private T data;
		private Drawable drawable;

		public PinnedHeaderEntity(int itemType, T data, Drawable drawable) {
			this.itemType = itemType;
			this.data = data;
			this.drawable = drawable;
		}

		@Override
		public int getItemType() {
			return itemType;
		}

		public T getData() {
			return data;
		}

		public void setData(T data) {
			this.data = data;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}
	}
}
