/*
 * Region query result: result is a list of lists, and each region has an id and fullname.
 */
package com.dz.financing.model.accountCenter;

import java.util.List;

/**
 * 行政区划查询结果
 */
public class QQAddressModel {

    public List<List<ResultBean>> result;

    public static class ResultBean {
        public String id;
        public String fullname;
    }
}
