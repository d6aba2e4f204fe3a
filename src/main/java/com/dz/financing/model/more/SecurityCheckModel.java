package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 安全校验：pageCode 1 通过，2 未实名，3 未绑卡
 */
public class SecurityCheckModel extends BaseModel {

    public String pageCode;
}
