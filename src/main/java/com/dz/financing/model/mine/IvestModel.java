/*
 * Deposit bidding page data: only an html string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 存管投标页面
 */
public class IvestModel extends BaseModel {

    public String html;
}
