/*
 * Recharge result data: iconUrl, name and value strings on top of BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 充值结果
 */
public class RechargeResultModel extends BaseModel {

    public String iconUrl;
    public String name;
    public String value;
}
