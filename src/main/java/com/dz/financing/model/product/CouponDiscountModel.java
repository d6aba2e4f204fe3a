/*
 * Holds one page of coupons: pageNum, totalPages and next describe the paging, and listObject
 * holds the entries. Several colour and image fields are typed Object, so each takes whatever JSON
 * type arrives.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

import java.util.List;

public class CouponDiscountModel extends BaseModel {

    public int pageNum;
    public int totalPages;
    public boolean next;
    public List<ListObjectBean> listObject;

    public static class ListObjectBean {
        public String applyFrom;
        public String couponNo;
        public String poolNo;
        public Object condition;
        public boolean enable;
        public boolean existsIcon;
        public String expireTime;
        public String money;
        public String moneyValue;
        public boolean select;
        public String status;
        public String title;
        public String type;
        public boolean used;
        public String usedStr;
        public Object textColor;
        public Object iconUrl;
        public Object picUrl;
        public Object bgColor;
        public Object timeColor;
        public Object titleColor;
        public String unEnableMsg;
        /**
         * conditions and errerMsg are lists of strings, and an absent key leaves them null rather
         * than empty.
         */
        public List<String> conditions;
        public List<String> errerMsg;
    }
}
