/*
 * Holds a single count read as text, so a caller must parse it before comparing numerically.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 作用：新消息(用于判断是否有新消息)
 */

public class NewMsgCountModel extends BaseModel {

    @SerializedName("count")
    public String count;
}
