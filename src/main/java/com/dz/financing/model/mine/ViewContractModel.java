/*
 * Contract viewing data: a list of items that each carry only a url string.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 合同查看
 */
public class ViewContractModel extends BaseModel {

    public List<DatasItem> datas;

    public static class DatasItem {
        public String url;
    }
}
