/*
 * Recharge pre-submit data: a single needVerifyPass flag added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 充值预提交
 */
public class ConfirmRechargeModel extends BaseModel {

    public boolean needVerifyPass;
}
