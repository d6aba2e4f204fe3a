/*
 * Account opening page data: a single html string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 存管开户（存管银行页面）
 */
public class NextBankAccountModel extends BaseModel {

    public String html;
}
