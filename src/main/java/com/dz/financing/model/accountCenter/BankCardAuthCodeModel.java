package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 绑卡短信验证码
 */
public class BankCardAuthCodeModel extends BaseModel {
}
