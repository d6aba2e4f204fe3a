/*
 * Reads the held-asset page: totals such as totalMoney and principalMoney, a display flag, paging
 * fields and a list of investment rows. The rows share keys with CalendarListModel's rows, but
 * five of them are typed as Object instead of String: jiaxiValue, hasReturnPrincdipal,
 * effectEndTime, effectStartTime and recentReturnDate.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoldAssetModel extends BaseModel {

    @SerializedName("displayContent")
    public String displayContent;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalMoney")
    public String totalMoney;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("profitMoneyTip")
    public String profitMoneyTip;
    @SerializedName("principalMoney")
    public String principalMoney;
    @SerializedName("waitReturnMoney")
    public String waitReturnMoney;
    @SerializedName("canDisPlayContent")
    public boolean canDisPlayContent;
    @SerializedName("profitMoney")
    public String profitMoney;
    /**
     * An absent key leaves this null, so guard before iterating.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("fundCode")
        public String fundCode;
        /**
         * Gson fills an Object field with a String, Double, map, list or null according to the
         * JSON. For example, the number 5 arrives as the Double 5.0 and prints as "5.0", while the
         * text "5" stays a String, so check the type before casting or formatting.
         */
        @SerializedName("jiaxiValue")
        public Object jiaxiValue;
        @SerializedName("hasReturnPrincdipal")
        public Object hasReturnPrincdipal;
        @SerializedName("effectEndTimeDesc")
        public String effectEndTimeDesc;
        @SerializedName("investNo")
        public String investNo;
        @SerializedName("tips")
        public String tips;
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
        public Object effectEndTime;
        @SerializedName("effectStartTime")
        public Object effectStartTime;
        @SerializedName("effectStartTimeDesc")
        public String effectStartTimeDesc;
        @SerializedName("prodYearRate")
        public String prodYearRate;
        @SerializedName("recentReturnDate")
        public Object recentReturnDate;
        @SerializedName("totalIncome")
        public String totalIncome;
        @SerializedName("amount")
        public String amount;
        @SerializedName("recentReturnDateDesc")
        public String recentReturnDateDesc;
    }
}
