// Stand-in for the Qiyu customer-service SDK's YSFUserInfo, written for this project from the app's calls.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
