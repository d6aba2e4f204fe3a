/*
 * Holds the same cashier payload shape as InitCashierModelDongfang-style beans but as plain fields
 * with no accessors. Gson matches field names to keys, except defaultX, which is bound to default.
 * Unlike InitCashierDongfangModel, couponBeanList is typed, so each entry becomes a
 * CouponBeanListItem, while items stays a List<?> of generic values.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitCashierModel extends BaseModel {

    public OrderInfoItem orderInfo;
    public String orderKey;
    public String cardStatus;
    public String pageCode;
    public PayToolsItem payTools;
    public int verifyType;
    public boolean existsCoupon;
    public String generateKey;
    public List<CouponBeanListItem> couponBeanList;
    public List<ProtocolsItem> protocols;
    public List<?> items;

    public static class ProtocolsItem {
        public String name;
        public int orderNum;
        public String url;
    }

    public static class OrderInfoItem {
        public String amount;
        public String prodChannel;
        public String prodCode;
        public String prodName;
    }

    public static class PayToolsItem {
        public boolean supportMarket;
        public Object signTool;
        public Object marketTool;
        public List<ComplexToolsItem> complexTools;

        public static class ComplexToolsItem {
            public String toolType;
            public String channelApiId;
            public String toolAccountNo;
            /**
             * Maps the JSON key default, a reserved word in Java, onto defaultX.
             */
            @SerializedName("default")
            public boolean defaultX;
            public boolean support;
            public String leftAvailAmt;
            public String toolTile;
            public String toolDesc;
        }
    }

    /**
     * amount is kept as a string, so any sum or comparison needs a parse by the caller.
     */
    public static class CouponBeanListItem {
        @SerializedName("addRateDesc")
        public String addRateDesc;
        @SerializedName("addRateIcon")
        public String addRateIcon;
        @SerializedName("addRateName")
        public String addRateName;
        @SerializedName("addRateNo")
        public String addRateNo;
        @SerializedName("amount")
        public String amount;
        @SerializedName("type")
        public String type;
    }
}
