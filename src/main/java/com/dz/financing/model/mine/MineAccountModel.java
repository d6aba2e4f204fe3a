/*
 * Reads a set of account totals and profit values, all text except the boolean bouns. Each field
 * is tied to its JSON key by @SerializedName, so renaming a field leaves parsing intact.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class MineAccountModel extends BaseModel {

    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("bouns")
    public boolean bouns;
    @SerializedName("datePofit")
    public String datePofit;
    @SerializedName("redPacketMoney")
    public String redPacketMoney;
    @SerializedName("accAmount")
    public String accAmount;
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("holdAmount")
    public String holdAmount;
    @SerializedName("profitDate")
    public String profitDate;
    @SerializedName("totalProfitNew")
    public String totalProfitNew;
    /**
     * Kept as text, so comparing it numerically, for example against zero, needs parsing first.
     */
    @SerializedName("addRateCouponNum")
    public String addRateCouponNum;
    @SerializedName("yeasterdayProfit")
    public String yeasterdayProfit;
}
