/*
 * Holds five share text fields with no @SerializedName, so under Gson's default naming each JSON
 * key equals its field name.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;

/**
 * @Description 类描述：H5分享
 */
public class HomeBannerShareModel extends BaseModel {

    public String shareDesc;
    public String title;
    public String picUrl;
    public String url;
    public String appShareDesc;
}
