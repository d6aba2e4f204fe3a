/*
 * Bank lookup response: the bank icon URL, name and code are nested in resData, with a deposit
 * limit message alongside.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 根据卡号查询银行
 */
public class BankCardQueryModel extends BaseModel {

    public ResDataBean resData;

    public String depositLimitMsg;

    public static class ResDataBean {
        public String bankIconUrl;
        public String bankName;
        public String bankCode;
    }
}
