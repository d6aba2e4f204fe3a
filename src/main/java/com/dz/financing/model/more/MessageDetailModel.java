/*
 * Single message detail: title, content and sendTime strings.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

/**
 * 消息详情
 */
public class MessageDetailModel extends BaseModel {

    public String title;
    public String content;
    public String sendTime;
}
