/*
 * Maps one recommended product from JSON through Gson, and @SerializedName pins each field to its
 * key, so renaming a Java field leaves the wire format alone. Nearly every value is kept as text,
 * including amounts, rates, percentages and colors. Only canDisPlayContent and raise are booleans,
 * and only reInvestActivityFlag and reInvestChance are ints.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * @Description 类描述：首页产品推荐
 */
public class HomeRecommendModel extends BaseModel {

    @SerializedName("state")
    public String state;
    @SerializedName("securityDesc")
    public String securityDesc;
    @SerializedName("sgbz")
    public String sgbz;
    /**
     * Held as a String, so a JSON number such as 12.50 arrives as the text "12.50" exactly as
     * written, and any arithmetic needs parsing first.
     */
    @SerializedName("leftAmount")
    public String leftAmount;
    @SerializedName("percent")
    public String percent;
    @SerializedName("displayContent")
    public String displayContent;
    @SerializedName("tipImageColor")
    public String tipImageColor;
    @SerializedName("code")
    public String code;
    @SerializedName("prodType")
    public String prodType;
    @SerializedName("activityId")
    public String activityId;
    @SerializedName("addRate")
    public String addRate;
    @SerializedName("ntype")
    public String ntype;
    @SerializedName("name")
    public String name;
    @SerializedName("descValue")
    public String descValue;
    /**
     * A missing key leaves false, which cannot be told apart from an explicit false.
     */
    @SerializedName("canDisPlayContent")
    public boolean canDisPlayContent;
    @SerializedName("tip")
    public String tip;
    @SerializedName("amountText")
    public String amountText;
    /**
     * Int fields accept a quoted number such as "1", but any non-numeric value makes Gson reject
     * the whole object.
     */
    @SerializedName("reInvestActivityFlag")
    public int reInvestActivityFlag;
    @SerializedName("period")
    public String period;
    @SerializedName("nhsyInt")
    public String nhsyInt;
    @SerializedName("leftAmountPercent")
    public String leftAmountPercent;
    @SerializedName("dateText")
    public String dateText;
    @SerializedName("nhsyText")
    public String nhsyText;
    @SerializedName("periodUnit")
    public String periodUnit;
    @SerializedName("totalBackAmount")
    public String totalBackAmount;
    @SerializedName("tipColor")
    public String tipColor;
    @SerializedName("shareState")
    public String shareState;
    @SerializedName("limitAmountText")
    public String limitAmountText;
    @SerializedName("minMount")
    public String minMount;
    @SerializedName("loginState")
    public String loginState;
    @SerializedName("indexBonusPicUrl")
    public String indexBonusPicUrl;
    @SerializedName("nhsy")
    public String nhsy;
    @SerializedName("raise")
    public boolean raise;
    @SerializedName("reInvestAddRate")
    public String reInvestAddRate;
    @SerializedName("reInvestDescOne")
    public String reInvestDescOne;
    @SerializedName("reInvestDescTwo")
    public String reInvestDescTwo;
    @SerializedName("reInvestChance")
    public int reInvestChance;
    @SerializedName("reInvestActivityUrl")
    public String reInvestActivityUrl;
    @SerializedName("indexBonusUrl")
    public String indexBonusUrl;
    @SerializedName("androidImgType")
    public String androidImgType;
}
