/*
 * Adds one flag, bankBindStatus, to BaseModel; as a primitive it is false until set.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 更换银行卡绑定页面信息
 */
public class NewCardBindModel extends BaseModel {
    public boolean bankBindStatus;
}
