/*
 * Protocol list response in which obj holds each agreement's display name and url.
 */
package com.dz.financing.model.accountCenter;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 注册协议
 */
public class RegisterProtocolModel extends BaseModel {

    public List<ObjBean> obj;

    public static class ObjBean {
        public String name;
        public String url;
    }
}
