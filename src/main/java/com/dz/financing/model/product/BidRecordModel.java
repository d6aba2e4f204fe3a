/*
 * One page of investment records plus a next flag. Each row holds user name, amount and create
 * time as strings.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 投资记录
 */
public class BidRecordModel extends BaseModel {

    public boolean next;
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {
        public String userName;
        public String amount;
        public String createTime;
    }
}
