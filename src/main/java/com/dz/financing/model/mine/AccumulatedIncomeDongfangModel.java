/*
 * Reads a total profit string plus one page of rows, each holding repayDate, productName and
 * expectProfit as text. All keys are pinned by @SerializedName, and the paging keys match the
 * other paged models.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 类描述：我的累计收益
 */
public class AccumulatedIncomeDongfangModel extends BaseModel {

    @SerializedName("totalProfit")
    public String totalProfit;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("repayDate")
        public String repayDate;
        @SerializedName("productName")
        public String productName;
        @SerializedName("expectProfit")
        public String expectProfit;
    }
}
