/*
 * Card change page data: one html string added to BaseModel.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 更换银行卡（存管银行页面）
 */
public class ResetCardModel extends BaseModel {

    public String html;
}
