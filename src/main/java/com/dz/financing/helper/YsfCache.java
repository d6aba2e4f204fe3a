/*
 * Holds one shared, mutable YSFOptions instance, created when the class loads.
 */
package com.dz.financing.helper;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * 七鱼客服配置
 */
public class YsfCache {
    public static YSFOptions ysfOptions = new YSFOptions();
}
