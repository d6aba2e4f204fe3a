/*
 * Reads a response holding an html string and status fields, parsed through objectFromData.
 */
package com.dz.financing.model.mine;

import com.google.gson.Gson;

public class ReChargeModel {

    public String errMsg;
    public String errCode;
    public String html;
    public String time;
    public boolean bizSucc;


    /**
     * Builds a new Gson on each call. A null argument returns null, unknown keys are ignored, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static ReChargeModel objectFromData(String str) {
        return new Gson().fromJson(str, ReChargeModel.class);
    }
}
