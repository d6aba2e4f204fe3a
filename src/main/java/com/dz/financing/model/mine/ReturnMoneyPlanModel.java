/*
 * Repayment plan: a list of items, each holding repayDate, principal, interest and stateStr as
 * strings.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 回款计划
 */
public class ReturnMoneyPlanModel extends BaseModel {

    public List<ListObjectItem> listObject;

    public static class ListObjectItem {
        public String repayDate;
        public String principal;
        public String interest;
        public String stateStr;
    }
}
