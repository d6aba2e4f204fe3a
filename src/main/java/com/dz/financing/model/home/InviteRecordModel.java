/*
 * Holds a page of invite records on top of BaseModel, with keys taken from field names. Each
 * ListObjectBean keeps its values as text except the int rewardStatus.
 */
package com.dz.financing.model.home;

import com.dz.financing.model.BaseModel;

import java.util.List;

public class InviteRecordModel extends BaseModel {

    public int pageNum;
    public int totalPages;
    public boolean next;
    public List<ListObjectBean> listObject;


    public static class ListObjectBean {

        public String isReward;
        public String registerTime;
        public String beRecPhone;
        public String rewardColor;
        public int rewardStatus;
    }
}
