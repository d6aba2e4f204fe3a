/*
 * Holds one page of banner entries parsed by Gson, with paging fields at the top and a list of
 * ListObjectItem entries that carry texts, URLs, flags and an integer order number.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBannerModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * Gson builds this as a list of ListObjectItem, but an absent key leaves it null, so check
     * before iterating.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    /**
     * This class must stay static, because Gson cannot create a non-static inner class without an
     * enclosing object.
     */
    public static class ListObjectItem {

        @SerializedName("bannerId")
        public String bannerId;
        @SerializedName("title")
        public String title;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("contentUrl")
        public String contentUrl;
        @SerializedName("loginState")
        public String loginState;
        @SerializedName("orderNum")
        public int orderNum;
        @SerializedName("shareState")
        public String shareState;
        @SerializedName("shareTitle")
        public String shareTitle;
    }
}
