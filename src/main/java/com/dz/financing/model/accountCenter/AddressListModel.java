/*
 * Address list response in which each entry holds an id, recipient name, mobile, province, detail
 * address and a default flag.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListModel extends BaseModel {

    public List<ListObjectBean> listObject;

    public static class ListObjectBean {
        public int id;
        public String userName;
        public String mobile;
        public String provinceName;
        public String detailAddress;
        /**
         * YES 默认地址，NO 非默认
         */
        public String defaultStatus;
    }
}
