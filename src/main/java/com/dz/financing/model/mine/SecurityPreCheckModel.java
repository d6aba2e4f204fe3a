/*
 * Security pre-check data for recharge and withdrawal: one pageCode string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 充值提现的安全前置判断
 */
public class SecurityPreCheckModel extends BaseModel {

    public String pageCode;
}
