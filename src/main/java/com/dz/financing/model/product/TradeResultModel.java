/*
 * Purchase result data as public fields read by Gson; each @SerializedName pins the JSON key, so
 * renaming a Java field does not change the key it reads.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * description: 购买结果
 */
public class TradeResultModel extends BaseModel {

    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("status")
    public String status;
    @SerializedName("value")
    public String value;
    @SerializedName("everyInvestAddRate")
    public String everyInvestAddRate;
    @SerializedName("everyInvestAddRateDesc")
    public String everyInvestAddRateDesc;
    /**
     * Primitive boolean, so it reads false when the key is absent, while the string fields stay
     * null.
     */
    @SerializedName("everyInvestActivityFlag")
    public boolean everyInvestActivityFlag;
    @SerializedName("activityOnOff")
    public String activityOnOff;
}
