/*
 * Dispatch data: a pageCode string alongside an orderKey string.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 交易分发：pageCode 决定下一步页面
 */
public class TradeDispatchModel extends BaseModel {

    public String pageCode;
    public String orderKey;
}
