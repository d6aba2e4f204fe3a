package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 发送短信验证码
 */
public class CommonGetAuthCodeModel extends BaseModel {
}
