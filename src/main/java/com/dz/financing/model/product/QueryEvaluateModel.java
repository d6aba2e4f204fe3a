/*
 * Carries risk-evaluation status for a purchase as public fields; isEva is a String, while
 * evaluateAllowPurchase is a boolean that defaults to false.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

public class QueryEvaluateModel extends BaseModel {
    public String isEva;//是否已风险测评
    public String evaDesc;//评级提示
    public String evaUrl;//评级介绍url
    public String giftType;  //礼品推荐类型
    public String giftName;  //礼品卡名称
    public String evaluatePurchaseSwitch;
    public boolean evaluateAllowPurchase;//true:允许购买    false:不允许
    public String evaluateNotAllowPurchaseReason;
}
