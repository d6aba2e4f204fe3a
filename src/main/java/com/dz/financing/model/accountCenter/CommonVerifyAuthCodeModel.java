package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 验证短信验证码
 */
public class CommonVerifyAuthCodeModel extends BaseModel {
}
