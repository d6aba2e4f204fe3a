/*
 * Balance record response: datas entries carry title, date and amount as strings, beside a next
 * flag and the available and withdraw amounts.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 钱包转入转出记录
 */
public class AccountBalanceModel extends BaseModel {

    public boolean next;
    public List<DatasItem> datas;
    public String availAmount;
    public String withdrawAmount;

    public static class DatasItem {
        public String title;
        public String date;
        public String amount;
    }
}
