/*
 * Withdrawal result data: iconUrl, name and value strings on BaseModel.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 提现结果
 */
public class WithDrawResultModel extends BaseModel {

    public String iconUrl;
    public String name;
    public String value;
}
