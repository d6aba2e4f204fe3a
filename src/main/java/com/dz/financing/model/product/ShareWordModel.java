/*
 * Three public string fields whose Gson JSON keys are fixed by @SerializedName, so renaming a
 * field keeps the same key.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class ShareWordModel extends BaseModel {

    @SerializedName("bgImgUrl")
    public String bgImgUrl;
    @SerializedName("buttonUrl")
    public String buttonUrl;
    @SerializedName("tips")
    public String tips;

}
