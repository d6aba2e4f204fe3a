/*
 * Extends nothing, so it declares its own bizSucc, errCode, errMsg and time next to the paging
 * fields and a list of ListObjectBean records.
 */
package com.dz.financing.model.home;

import java.util.List;

/**
 * @Description 类描述：邀请奖励记录
 */
public class InvitePriceRecordModel {

    public boolean bizSucc;
    public int pageNum;
    public int totalPages;
    public boolean next;
    public String time;
    public List<ListObjectBean> listObject;
    public String errCode;
    public String errMsg;


    public static class ListObjectBean {

        public String purchaseAmount;
        /**
         * This is the only int in a record, so a non-numeric value fails the parse.
         */
        public int rewardStatus;
        public String registeDate;
        public String rewardDesc;
        public String beRecPhone;
        public String rewardFailDesc;
    }
}
