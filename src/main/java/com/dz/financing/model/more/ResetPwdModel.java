/*
 * Parses a JSON string into this plain holder with a fresh Gson, which matches keys to the field
 * names because none carries @SerializedName.
 */
package com.dz.financing.model.more;

import com.google.gson.Gson;

public class ResetPwdModel {

    public String errCode;
    public String errMsg;
    public String time;
    public boolean bizSucc;
    public String html;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException instead of returning a model.
     */
    public static ResetPwdModel objectFromData(String str) {

        return new Gson().fromJson(str, ResetPwdModel.class);
    }
}
