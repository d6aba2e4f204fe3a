/*
 * Holds contact details as strings that Gson reads from the JSON keys named in each
 * @SerializedName; any key the response omits leaves its field null.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class ContactUsModel extends BaseModel {

    /**
     * Kept as raw text, with no format check here.
     */
    @SerializedName("webSite")
    public String webSite;

    /**
     * 服务时间
     */
    @SerializedName("serviceTime")
    public String serviceTime;

    /**
     * 公司相关介绍
     */
    @SerializedName("aboutInfo")
    public String aboutInfo;

    /**
     * QQ群
     */
    @SerializedName("qqGroup")
    public String qqGroup;

    /**
     * 电子邮箱
     */
    @SerializedName("email")
    public String email;

    /**
     * 热线电话
     */
    @SerializedName("hotline")
    public String hotline;
}
