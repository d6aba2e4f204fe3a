/*
 * Reads one page of coupons plus an activity image and link. Each row is a ListObjectItem whose
 * keys are pinned with @SerializedName. Rows mix text values such as colors and amounts with three
 * booleans (used, existsIcon and select), a list of condition strings and one untyped field.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 类描述：我的优惠券
 */
public class DiscountCouponQueryModel extends BaseModel {

    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("next")
    public boolean next;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("activityImgUrl")
    public String activityImgUrl;
    @SerializedName("activityUrl")
    public String activityUrl;
    @SerializedName("listObject")
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {

        @SerializedName("couponNo")//卡券编号
        public String couponNo;
        /**
         * Becomes a list of strings in which a numeric element is turned into its text, and an
         * absent key leaves null.
         */
        @SerializedName("conditions")//适用计划
        public List<String> conditions;
        @SerializedName("bgColor")//背景色
        public String bgColor;
        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a String for text, a
         * Double for any number, a map for an object, a list for an array, or null. Check the type
         * before casting.
         */
        @SerializedName("usedStr")
        public Object usedStr;
        @SerializedName("applyFrom")//申请来源
        public String applyFrom;
        @SerializedName("textColor")//文字颜色
        public String textColor;
        @SerializedName("iconUrl")// 卡券图标
        public String iconUrl;
        @SerializedName("money")// 卡券金额
        public String money;
        @SerializedName("title")// 标题
        public String title;
        @SerializedName("condition")// 备注
        public String condition;
        @SerializedName("timeColor")// 日期颜色
        public String timeColor;
        @SerializedName("expireTime")// 有效期
        public String expireTime;
        @SerializedName("type")// 卡券来源
        public String type;
        @SerializedName("poolNo")// 券批次
        public String poolNo;
        @SerializedName("used")//是否已使用
        public boolean used;
        @SerializedName("existsIcon")// 卡券标记
        public boolean existsIcon;
        @SerializedName("status")// 状态
        public String status;
        @SerializedName("titleColor")// 标题颜色
        public String titleColor;
        /**
         * A missing key leaves this false.
         */
        @SerializedName("select")// 是否选中
        public boolean select;
        @SerializedName("picUrl")// 卡牌图片
        public String picUrl;
    }
}
