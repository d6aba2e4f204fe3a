/*
 * Holds the version-check response along with page links, user fields and two lists. No field
 * carries @SerializedName, so when Gson reads it the JSON keys must match the field names exactly.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 版本更新
 */
public class VersionModel extends BaseModel {

    /**
     * update and forceUpdate are independent flags; nothing here ties one to the other, so each is
     * read exactly as sent.
     */
    public boolean update;
    public boolean forceUpdate;
    public String version;
    public String url;
    public String msg;
    public String cell;
    public String aboutUsUrl;
    public String helpCenterUrl;
    public String signUrl;
    public String signRuleUrl;
    public String signFlagUrl;
    public String activeUrl;
    public String detailUrl;
    /**
     * Typed Object, so its runtime type follows the JSON value rather than being fixed to a
     * string.
     */
    public Object mibiMallUrl;
    public int signFlag;
    public String investorEvaluateUrl;
    public String avaiable;
    public String balance;
    public String realName;
    public String headImg;
    /**
     * Both lists stay null, not empty, when their keys are absent.
     */
    public List<IconInfoListBean> iconInfoList;
    public List<ActivityInfoListBean> activityInfoList;

    public static class IconInfoListBean {
        public String icon;
        public String url;
        public String title;
    }

    public static class ActivityInfoListBean {
        public String pictureUrl;
        public String btn;
        public String actTitle;
        public String actDesc;
        public String actUrl;
    }
}
