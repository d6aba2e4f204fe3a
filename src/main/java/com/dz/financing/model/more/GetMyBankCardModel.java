/*
 * Bound card details with read-only getters for icon URL, bank name, card type and limit text.
 * Only bankAccount is a public field, and it has no getter.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 我的银行卡
 */
public class GetMyBankCardModel extends BaseModel {

    private String bankIconUrl;
    private String bankName;
    private String cardType;
    public String bankAccount;
    private String bankLimitDesc;

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankLimitDesc() {
        return bankLimitDesc;
    }
}
