/*
 * Common response fields, a success flag plus an error code and message, which the response models
 * extend.
 */
package com.dz.financing.model;

/**
 * 接口返回的公共字段
 */
public class BaseModel {

    public boolean bizSucc;

    public String errCode;

    public String errMsg;
}
