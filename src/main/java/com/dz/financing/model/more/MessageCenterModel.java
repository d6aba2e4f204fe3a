/*
 * One page of message entries plus a next flag. Each entry has an int id, title, content, send
 * time and a string state.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterModel extends BaseModel {

    public boolean next;
    public List<InfosItem> infos;

    public static class InfosItem {
        public int id;
        public String title;
        public String content;
        public String sendTime;
        /**
         * 3 已读
         */
        public String state;
    }
}
