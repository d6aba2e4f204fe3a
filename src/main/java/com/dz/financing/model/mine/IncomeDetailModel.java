/*
 * Holds a page of income rows, each with a source, amount and date kept as text. Every key is the
 * field name under Gson's default naming.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * @Description 类描述：账户明细
 */
public class IncomeDetailModel extends BaseModel {

    public int pageNum;
    public int totalPages;
    public boolean next;
    public List<ListObjectBean> listObject;

    public static class ListObjectBean {

        public String incomeFrom;
        public String incomeAmount;
        public String incomeDate;
    }
}
