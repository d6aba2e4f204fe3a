package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 交易密码设置
 */
public class TradePwdModel extends BaseModel {
}
