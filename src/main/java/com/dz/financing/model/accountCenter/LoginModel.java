/*
 * Login response carrying the user id and token beside the common fields.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 登录
 */
public class LoginModel extends BaseModel {

    public String userId;

    public String token;
}
