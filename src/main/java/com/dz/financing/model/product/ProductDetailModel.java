/*
 * Holds product-detail data as strings and flags that Gson reads from the keys in each
 * @SerializedName, plus a list of attachment entries. Numeric-looking values such as minAmount,
 * percent, percentInt and totalAmount are kept as strings, so any maths needs a parse first. raise
 * and newer are the only boolean fields, and they read false when their key is absent.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 理财项目详情
 */
public class ProductDetailModel extends BaseModel {

    @SerializedName("activityId")
    public String activityId;
    @SerializedName("repayDate")
    public String repayDate;
    @SerializedName("raise")
    public boolean raise;
    @SerializedName("nhsy")
    public String nhsy;
    @SerializedName("activityImgUrl")
    public String activityImgUrl;
    @SerializedName("newer")
    public boolean newer;
    @SerializedName("code")
    public String code;
    @SerializedName("activityUrl")
    public String activityUrl;
    @SerializedName("loginState")
    public String loginState;
    @SerializedName("minAmount")
    public String minAmount;
    @SerializedName("period")
    public String period;
    @SerializedName("fullBidTips")
    public String fullBidTips;
    @SerializedName("text")
    public String text;
    @SerializedName("periodUnit")
    public String periodUnit;
    @SerializedName("avaiableAmount")
    public String avaiableAmount;
    @SerializedName("name")
    public String name;
    @SerializedName("profitDate")
    public String profitDate;
    @SerializedName("saleState")
    public String saleState;
    @SerializedName("percent")
    public String percent;
    @SerializedName("shareState")
    public String shareState;
    /**
     * Typed String like percent, so a numeric JSON value is kept as its text form.
     */
    @SerializedName("percentInt")
    public String percentInt;
    @SerializedName("totalAmount")
    public String totalAmount;
    @SerializedName("investAmount")
    public String investAmount;
    @SerializedName("repayType")
    public String repayType;
    @SerializedName("textUrl")
    public String textUrl;
    @SerializedName("extraAddRate")
    public String extraAddRate;
    @SerializedName("limitAmount")
    public String limitAmount;
    @SerializedName("muJiTime")
    public String muJiTime;
    @SerializedName("repayDateUrl")
    public String repayDateUrl;
    @SerializedName("profitDateUrl")
    public String profitDateUrl;
    @SerializedName("textBgColor")
    public String textBgColor;
    @SerializedName("repayTypeUrl")
    public String repayTypeUrl;
    @SerializedName("textColor")
    public String textColor;
    @SerializedName("androidImgType")
    public String androidImgType;
    /**
     * Null when the key is absent; entries keep the JSON order, because the int order in each item
     * is not applied here.
     */
    @SerializedName("attachment")
    public List<AttachmentItem> attachment;


    /**
     * One attachment entry: iconUrl, title, desc and contentUrl as text, and order as an int that
     * is 0 when absent.
     */
    public static class AttachmentItem {
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("order")
        public int order;
        @SerializedName("title")
        public String title;
        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("desc")
        public String desc;
    }
}
