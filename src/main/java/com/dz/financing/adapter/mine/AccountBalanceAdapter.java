/*
 * Reuses AccountBalanceDongfangAdapter unchanged for the balance detail list, so both lists share
 * the same row layout, binding and footer.
 */
package com.dz.financing.adapter.mine;

import android.content.Context;

import com.dz.financing.model.mine.AccountBalanceModel;

import java.util.ArrayList;

/**
 * 余额明细（全部/收入/支出）列表，行与账户余额页相同
 */
public class AccountBalanceAdapter extends AccountBalanceDongfangAdapter {

    public AccountBalanceAdapter(Context context, ArrayList<AccountBalanceModel.DatasItem> listData) {
        super(context, listData);
    }
}
