/*
 * Keeps its page-level values in private fields behind getters and setters, while the nested
 * ListObjectItem rows expose public fields pinned by @SerializedName. Gson fills the private
 * fields by reflection without calling the setters, so logic added to a setter would not run
 * during parsing. Money values such as principalMoney and totalMoney are text and are returned
 * exactly as received.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 类描述：投资进度历史列表
 */
public class CalendarListModel extends BaseModel {

    private int pageNum;
    private int totalPages;
    private boolean next;
    private String profitMoneyTip;
    private String principalMoney;
    private String totalMoney;
    private String profitMoney;
    /**
     * Gson fills this with a list when the key is present, and otherwise it stays null.
     */
    private List<ListObjectItem> listObject;

    public String getPrincipalMoney() {
        return principalMoney;
    }

    public void setPrincipalMoney(String principalMoney) {
        this.principalMoney = principalMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getProfitMoney() {
        return profitMoney;
    }

    public void setProfitMoney(String profitMoney) {
        this.profitMoney = profitMoney;
    }

    public String getProfitMoneyTip() {
        return profitMoneyTip;
    }

    public void setProfitMoneyTip(String profitMoneyTip) {
        this.profitMoneyTip = profitMoneyTip;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this model.
     */
    public List<ListObjectItem> getListObject() {
        return listObject;
    }

    /**
     * Stores the given reference, so a later change to the caller's list is visible here.
     */
    public void setListObject(List<ListObjectItem> listObject) {
        this.listObject = listObject;
    }

    /**
     * This class is static so Gson can construct rows on their own. Every field is a String, so
     * amounts, rates and times keep their exact JSON text.
     */
    public static class ListObjectItem {
        @SerializedName("investNo")
        public String investNo;
        @SerializedName("unSettlementProfit")
        public String unSettlementProfit;
        @SerializedName("amount")
        public String amount;
        @SerializedName("stateStr")
        public String stateStr;
        @SerializedName("state")
        public String state;
        @SerializedName("prodTitle")
        public String prodTitle;// 计划（产品）名称
        @SerializedName("effectEndTime")
        public String effectEndTime;
        @SerializedName("effectEndTimeDesc")
        public String effectEndTimeDesc;
        @SerializedName("effectStartTime")
        public String effectStartTime;
        @SerializedName("effectStartTimeDesc")
        public String effectStartTimeDesc;
        @SerializedName("prodYearRate")
        public String prodYearRate;
        @SerializedName("recentReturnDate")
        public String recentReturnDate;
        @SerializedName("recentReturnDateDesc")
        public String recentReturnDateDesc;
        @SerializedName("totalIncome")
        public String totalIncome;

        @SerializedName("jiaxiValue") // 加息券加息值
        public String jiaxiValue;


        @SerializedName("fundCode") // 资金专户code
        public String fundCode;
        @SerializedName("hasReturnPrincdipal") //已还本金
        public String hasReturnPrincdipal;
        @SerializedName("tips")
        public String tips;
        @SerializedName("waitReturn") //待还本金
        public String waitReturn;
    }
}
