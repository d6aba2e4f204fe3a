// Stand-in for the Qiyu customer-service SDK's YSFOptions (type of YsfCache.ysfOptions), written for this project from the app's calls.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
