/*
 * Immutable title and income pair for one income page; both strings are set once in the
 * constructor, and there are no setters.
 */
package com.dz.financing.model.mine;

/**
 * 我的：收益ViewPager的一页（标题，金额）
 */
public class MineIncomeModel {

    private String title;
    private String income;

    public MineIncomeModel(String title, String income) {
        this.title = title;
        this.income = income;
    }

    public String getTitle() {
        return title;
    }

    public String getIncome() {
        return income;
    }
}
