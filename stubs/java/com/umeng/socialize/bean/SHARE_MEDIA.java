// Stand-in for Umeng share's SHARE_MEDIA, written for this project from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
