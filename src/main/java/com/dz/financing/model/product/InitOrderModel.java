/*
 * Holds the order-entry response: product data in fundInfo, coupon and deduction lists, protocol
 * links, display rows, and rate and period figures. Only the nested ProtocolsItem, ItemsItem and
 * FundInfoItem carry @SerializedName, and those names equal the field names, so every key maps by
 * its field name. annualRate and reInvestAddRate are doubles, while extraAddRate, divisor and
 * accAmountInt are ints, so a fractional value in those three makes Gson's parse fail.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitOrderModel extends BaseModel {

    public FundInfoItem fundInfo;
    public Object limitDescUrl;
    /**
     * isAvailableDeduction and isAvailableCoupon are strings, not booleans, so callers compare
     * their text; the lists isDeduction and isCoupon hold the coupon entries themselves.
     */
    public String isAvailableDeduction;
    public String purchaseProtocolChooseFlag;
    public String tip;
    public boolean addRateCoupon;
    public String availBalance;
    public double annualRate;
    public boolean deductionCoupon;
    public int divisor;
    public String pageCode;
    public String isAvailableCoupon;
    public String cardStatus;
    public List<IsDeductionBean> isDeduction;
    public List<IsCouponBean> isCoupon;
    public List<ProtocolsItem> protocols;
    public List<ItemsItem> items;
    public String addRateCouponDesc;
    public boolean everyInvestActivityFlag;
    public String everyInvestAddRate;
    public String deductionCouponDesc;
    public int reInvestChance;
    public int reInvestActivityFlag;
    public double reInvestAddRate;
    public String reInvestDesc;
    public int accAmountInt;
    public String leftAvailAmt;
    public int periodLength;
    public String periodUnit;
    public int extraAddRate;
    public boolean addRaise;

    /**
     * Has the same fields as IsCouponBean but is a separate type. amount is a double, so sums of
     * amounts can pick up binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    public static class IsDeductionBean {
        public String couponName;
        public String couponNo;
        public String couponRule;
        public double amount;
    }

    public static class IsCouponBean {
        public String couponName;
        public String couponNo;
        public String couponRule;
        public double amount;
    }

    public static class ProtocolsItem {
        @SerializedName("name")
        public String name;
        @SerializedName("orderNum")
        public int orderNum;
        @SerializedName("url")
        public String url;
    }

    public static class ItemsItem {
        @SerializedName("name")
        public String name;
        /**
         * Typed Object, so its runtime type follows the JSON: a String for text, a Double for a
         * number.
         */
        @SerializedName("value")
        public Object value;
        @SerializedName("colorFlag")
        public boolean colorFlag;
    }

    public static class FundInfoItem {
        @SerializedName("sgbz")
        public boolean sgbz;
        @SerializedName("fundForNew")
        public boolean fundForNew;
        @SerializedName("needMultiple")
        public boolean needMultiple;
        /**
         * multipleAmount is an int while minAmount and maxAmount are strings, so checking an
         * entered amount against all three needs a parse first.
         */
        @SerializedName("multipleAmount")
        public int multipleAmount;
        @SerializedName("prodCode")
        public String prodCode;
        @SerializedName("dateText")
        public String dateText;
        @SerializedName("avaiableAmount")
        public String avaiableAmount;
        @SerializedName("periodDesc")
        public String periodDesc;
        @SerializedName("prodChannel")
        public String prodChannel;
        @SerializedName("minAmount")
        public String minAmount;
        @SerializedName("amountText")
        public String amountText;
        @SerializedName("maxAmount")
        public String maxAmount;
        @SerializedName("prodName")
        public String prodName;
        @SerializedName("chargeText")
        public String chargeText;
        @SerializedName("supportDecimal")
        public boolean supportDecimal;
        @SerializedName("chargeFee")
        public String chargeFee;
    }
}
