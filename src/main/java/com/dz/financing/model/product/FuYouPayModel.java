/*
 * SMS code step data: desc and token strings added to BaseModel.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 富友快捷支付：发送短信验证码
 */
public class FuYouPayModel extends BaseModel {

    public String desc;
    public String token;
}
