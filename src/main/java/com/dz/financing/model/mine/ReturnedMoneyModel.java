/*
 * Reads one page of planned repayment rows whose keys are pinned with @SerializedName. The rows
 * share their keys with HoldAssetModel's rows but type several of them differently.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 类描述：计划回款
 */
public class ReturnedMoneyModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * An absent key leaves this null, so guard before iterating.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("fundCode")
        public String fundCode;
        /**
         * Declared as Object, so Gson supplies a String, Double, map, list or null as the JSON
         * dictates. A value of 3 therefore arrives as the Double 3.0, not as the text "3".
         */
        @SerializedName("jiaxiValue")
        public Object jiaxiValue;
        @SerializedName("hasReturnPrincdipal")
        public String hasReturnPrincdipal;
        @SerializedName("effectEndTimeDesc")
        public String effectEndTimeDesc;
        @SerializedName("investNo")
        public String investNo;
        /**
         * Also an Object, unlike the String tips in CalendarListModel and HoldAssetModel, so check
         * the type before showing it.
         */
        @SerializedName("tips")
        public Object tips;
        @SerializedName("unSettlementProfit")
        public String unSettlementProfit;
        @SerializedName("waitReturn")
        public String waitReturn;
        @SerializedName("state")
        public String state;
        @SerializedName("stateStr")
        public String stateStr;
        @SerializedName("prodTitle")
        public String prodTitle;
        @SerializedName("effectEndTime")
        public String effectEndTime;
        @SerializedName("effectStartTime")
        public String effectStartTime;
        @SerializedName("effectStartTimeDesc")
        public String effectStartTimeDesc;
        @SerializedName("prodYearRate")
        public String prodYearRate;
        @SerializedName("recentReturnDate")
        public String recentReturnDate;
        @SerializedName("totalIncome")
        public String totalIncome;
        @SerializedName("amount")
        public String amount;
        @SerializedName("recentReturnDateDesc")
        public String recentReturnDateDesc;
    }
}
