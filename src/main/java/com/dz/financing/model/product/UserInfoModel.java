/*
 * User profile fields read by Gson under the exact keys given in @SerializedName; all are strings
 * and null when absent.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class UserInfoModel extends BaseModel {
    @SerializedName("cell")
    public String cell;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("userName")
    public String userName;
}
