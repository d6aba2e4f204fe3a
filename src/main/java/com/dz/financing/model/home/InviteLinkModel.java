/*
 * Holds eight text fields that describe an invite link, and without @SerializedName each JSON key
 * equals its field name under Gson's default naming.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;

/**
 * @Description 类描述：邀请链接
 */
public class InviteLinkModel extends BaseModel {

    public String desc;
    public String title;
    public String icon;
    public String url;
    public String activityRulesPic;
    public String appShareDesc;
    public String invateNum;
    public String rewardNum;

}
