package com.dz.financing.activity.common;

/**
 * 排行榜H5页面
 */
public class RankH5Activity extends CommonH5Activity {
}
