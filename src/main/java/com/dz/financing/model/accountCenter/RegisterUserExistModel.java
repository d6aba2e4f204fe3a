/*
 * Holds a single existPasswd flag beside the common response fields.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 用户是否已设置登录密码
 */
public class RegisterUserExistModel extends BaseModel {

    public boolean existPasswd;
}
