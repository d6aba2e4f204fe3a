/*
 * One page of trade records with a next flag. Each item holds name, create time, trade type,
 * amount, state and stateColor, all as strings.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 交易记录
 */
public class TradeRecordModel extends BaseModel {

    public boolean next;
    public List<ListObjectItem> listObject;

    public static class ListObjectItem {
        public String name;
        public String createTime;
        public String tradeType;
        public String amount;
        public String state;
        public String stateColor;
    }
}
