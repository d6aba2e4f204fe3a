/*
 * Response with a verify flag and the user's cell number.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 找回/修改密码前：是否已实名（verify）及用户手机号
 */
public class GoToCodeModel extends BaseModel {

    public boolean verify;

    public String cell;
}
