/*
 * EventBus message carrying the coupon choice type and selected id; both are set only in the
 * constructor and read through getters.
 */
package com.dz.financing.event;

/**
 * EventBus事件：收银台选择的优惠券（type 为 AppConstant.COUPON_CHOOSE_RESULT_*）
 */
public class ChooseCouponEvent {
    private String type;
    private String selectId;

    public ChooseCouponEvent(String type, String selectId) {
        this.type = type;
        this.selectId = selectId;
    }

    public String getType() {
        return type;
    }

    public String getSelectId() {
        return selectId;
    }
}
