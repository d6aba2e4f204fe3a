package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 交易密码校验
 */
public class VerifyTradePwdModel extends BaseModel {
}
