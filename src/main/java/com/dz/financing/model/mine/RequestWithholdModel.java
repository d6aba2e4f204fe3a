package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;

/**
 * 请求代扣
 */
public class RequestWithholdModel extends BaseModel {
}
