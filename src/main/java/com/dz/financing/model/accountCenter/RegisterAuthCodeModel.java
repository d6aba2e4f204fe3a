package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 登录验证码
 */
public class RegisterAuthCodeModel extends BaseModel {
}
