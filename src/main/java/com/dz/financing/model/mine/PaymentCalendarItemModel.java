/*
 * Mutable holder for one calendar cell: its grid position, that day's amount as a string, and a
 * repaid flag.
 */
package com.dz.financing.model.mine;

/**
 * 回款日历：日历格子的位置，当天回款金额，是否已回款
 */
public class PaymentCalendarItemModel {

    public int position;
    public String amount;
    public boolean repaid;

    public PaymentCalendarItemModel(int position, String amount, boolean repaid) {
        this.position = position;
        this.amount = amount;
        this.repaid = repaid;
    }
}
