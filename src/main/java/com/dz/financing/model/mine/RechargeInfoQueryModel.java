/*
 * Recharge info: payment channel, bank display fields, an integer lowLimit, and a list of contract
 * items that each hold only a url.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 充值信息
 */
public class RechargeInfoQueryModel extends BaseModel {

    public String payChannel;
    public String bankImgUrl;
    public String bankName;
    public String bankAccount;
    public List<ContractDatasItem> contractDatas;
    public int lowLimit;

    public static class ContractDatasItem {
        public String url;
    }
}
