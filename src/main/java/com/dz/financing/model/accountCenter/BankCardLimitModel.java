/*
 * Bank limit info response carrying a title and a url.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

/**
 * 银行限额说明
 */
public class BankCardLimitModel extends BaseModel {

    public String title;

    public String url;
}
