/*
 * Deposit account info exposed read-only: bankAccount and myBankCardInfo are private, have
 * getters, and nothing in the class writes them.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 存管账户信息
 */
public class BankAccInfoModel extends BaseModel {

    private String bankAccount;
    private String myBankCardInfo;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getMyBankCardInfo() {
        return myBankCardInfo;
    }
}
