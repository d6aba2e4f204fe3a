// Stand-in for the Qiyu customer-service SDK's UICustomization, written for this project from the app's calls.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
