/*
 * Carries two string fields, an image URL and a target URL, which Gson reads from keys pinned by
 * @SerializedName.
 */
package com.dz.financing.model.common;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class InputPhoneImageModel extends BaseModel {

    @SerializedName("registerActiveImgUrl")
    public String registerActiveImgUrl;
    @SerializedName("registerActiveUrl")
    public String registerActiveUrl;
}
