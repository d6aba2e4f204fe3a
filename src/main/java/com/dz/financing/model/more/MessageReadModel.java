package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 消息全部已读
 */
public class MessageReadModel extends BaseModel {
}
