/*
 * Holds one page of tip entries parsed by Gson, using the same paging keys as the banner page.
 * Each ListObjectItem holds an icon, title, content, id, share flag and URL as text.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTipModel extends BaseModel {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    /**
     * An absent key leaves null rather than an empty list, so guard before iterating.
     */
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("iconId")
        public String iconId;
        @SerializedName("shareState")
        public String shareState;
        @SerializedName("url")
        public String url;
    }
}
