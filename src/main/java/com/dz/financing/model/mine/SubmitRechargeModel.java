/*
 * Recharge submission data: just an orderNo string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 提交充值
 */
public class SubmitRechargeModel extends BaseModel {

    public String orderNo;
}
