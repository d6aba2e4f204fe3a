/*
 * One page of recharge records, each row a set of string fields, with a boolean next flag beside
 * the list.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordModel extends BaseModel {

    public boolean next;
    public List<DatasItem> datas;

    public static class DatasItem {
        public String complete;
        public String action;
        public String amount;
        public String date;
        public String state;
    }
}
