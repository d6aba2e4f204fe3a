/*
 * Pre-check result carrying orderKey and generateKey strings on BaseModel.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 投资前置校验
 */
public class PreVerifyTradePwdModel extends BaseModel {

    public String orderKey;
    public String generateKey;
}
