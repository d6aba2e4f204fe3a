package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 激活红包
 */
public class ActivateRedPacketModel extends BaseModel {
}
