package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 登录密码设置
 */
public class LoginPwdModel extends BaseModel {
}
