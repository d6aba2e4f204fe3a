/*
 * Holds two strings, giftType and giftName, that Gson reads from the same-named JSON keys; both
 * stay null when absent.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 项目投资成功之后的奖品接口
 */
public class InvestRewardModel extends BaseModel {

    @SerializedName("giftType")
    public String giftType;
    @SerializedName("giftName")
    public String giftName;
}
