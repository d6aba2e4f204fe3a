/*
 * Recharge limit hint data: one limitMsg string added to BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 充值限额提示
 */
public class RechargeLimitQueryModel extends BaseModel {

    public String limitMsg;
}
