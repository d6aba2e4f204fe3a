/*
 * Splash ad response with a single url field beside the common fields.
 */
package com.dz.financing.model.common;

import com.dz.financing.model.BaseModel;

/**
 * 开屏广告
 */
public class SplashAdModel extends BaseModel {

    public String url;
}
