/*
 * Exposes status read-only through getStatus; no code in this class writes the field.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 存管开户状态：0 未开通，1 已开通
 */
public class QueryUserBankAccStatusModel extends BaseModel {

    private int status;

    public int getStatus() {
        return status;
    }
}
