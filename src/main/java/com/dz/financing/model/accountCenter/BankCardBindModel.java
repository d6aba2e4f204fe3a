package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 绑定银行卡
 */
public class BankCardBindModel extends BaseModel {
}
