/*
 * Trade submission result: orderKey plus a flat set of string fields for card payment. These
 * include amount, order id, identity fields, user id, signature and signature type.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 提交交易；银行卡支付时带回富友支付参数
 */
public class SubmitTradeModel extends BaseModel {

    public String orderKey;
    public String mchntcd;
    public String amt;
    public String backUrl;
    public String bankCard;
    public String mchntorderId;
    public String idType;
    public String userId;
    public String idNo;
    public String name;
    public String sign;
    public String signTp;
    public String type;
    public String version;
}
