/*
 * Base for multi-type quick adapters over MultiItemEntity items, where subclasses register their
 * type layouts once per adapter.
 */
package com.dz.financing.helper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 带分组标题的多类型列表，子类在 addItemTypes 中登记各类型的布局
 */
public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Runs inside the constructor, before subclass field initializers, so addItemTypes must
        // not depend on subclass instance fields.
        addItemTypes();
    }

    protected abstract void addItemTypes();
}
