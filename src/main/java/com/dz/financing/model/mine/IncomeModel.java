/*
 * Holds a total amount and a list of SumInfoBean entries, each with seven text values. Every key
 * is taken from the field name.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * @Description 类描述：我的资产列表
 */
public class IncomeModel extends BaseModel {

    public String sumAmount;
    public List<SumInfoBean> sumInfo;

    public static class SumInfoBean {

        public String icon;
        public String name;
        public String amount;
        public String color;
        public String per;
        public String scalarNames;
        public  String amountDesc;


    }
}
