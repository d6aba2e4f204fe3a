package com.dz.financing.activity.mine;

import com.dz.financing.activity.common.CommonH5Activity;

/**
 * 查看合同：显示服务器给出的合同页面（getIntent(context, cls, url)）
 */
public class ViewContractActivity extends CommonH5Activity {
}
