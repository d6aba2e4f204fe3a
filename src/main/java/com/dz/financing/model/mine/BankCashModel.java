/*
 * Withdrawal bank-page response carrying a single html string.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 提现：银行页面
 */
public class BankCashModel extends BaseModel {

    public String html;
}
