/*
 * Withdrawal data: only an orderNo string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 提现
 */
public class WithDrawModel extends BaseModel {

    public String orderNo;
}
