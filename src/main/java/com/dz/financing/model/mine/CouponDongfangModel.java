/*
 * A plain holder for one coupon card's six values, built through its only constructor and editable
 * afterward through setters. It has no Gson annotations and no no-argument constructor, so new
 * CouponDongfangModel() does not compile. Every value must be supplied up front, including the
 * boolean able.
 */
package com.dz.financing.model.mine;

/**
 * @Description 类描述：我的资产——我的卡券
 */
public class CouponDongfangModel {
    private String title;//标题
    private String rate; // 加息券金额
    private String tip;//标签
    private String condition;//使用说明
    private String validity;//到期日期
    private boolean able; //是否可用

    /**
     * Arguments go in the order title, rate, tip, condition, validity, able. Five of them are
     * strings, so swapping two of those still compiles without any warning.
     */
    public CouponDongfangModel(String title,String rate, String tip, String condition, String validity, boolean able) {
        this.title = title;
        this.rate = rate;
        this.tip = tip;
        this.condition = condition;
        this.validity = validity;
        this.able = able;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }
}
