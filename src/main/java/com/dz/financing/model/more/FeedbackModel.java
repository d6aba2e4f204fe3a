package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 意见反馈
 */
public class FeedbackModel extends BaseModel {
}
