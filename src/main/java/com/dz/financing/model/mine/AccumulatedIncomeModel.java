/*
 * Reads paging fields, a total profit and a list of ListObjectItem rows through keys pinned by
 * @SerializedName. Each row pairs a profit date with a profit.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 类描述：累计收益Bean
 */
public class AccumulatedIncomeModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * This class is static so Gson can build it without an outer instance, and both of its values
     * stay as text.
     */
    public static class ListObjectItem {

        @SerializedName("profitDate")//收益日期
        public String profitDate;
        @SerializedName("profit")//收益
        public String profit;

    }
}
