/*
 * Holds a list of activity entries that Gson reads from the JSON array under datas, each entry a
 * DatasItem of text fields plus an int orderNum.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityCenterModel extends BaseModel {


    /**
     * Null when the key is absent; entries keep the JSON order, because this class does not sort
     * them by orderNum.
     */
    @SerializedName("datas")
    public List<DatasItem> datas;

    public static class DatasItem {
        @SerializedName("activeDesc")
        public String activeDesc;

        @SerializedName("activeTitle")
        public String activeTitle;

        @SerializedName("activePoster")
        public String activePoster;

        @SerializedName("activeUrl")
        public String activeUrl;

        @SerializedName("orderNum")
        public int orderNum;

        @SerializedName("state")
        public String state;

        @SerializedName("planIco")
        public String planIco;

        @SerializedName("activeType")
        public String activeType;
    }
}
