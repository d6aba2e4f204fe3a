package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;

/**
 * 投资前校验
 */
public class OrderPreCheckModel extends BaseModel {
}
