/*
 * Shared constants used across the app: preference and request-parameter key names, codes for
 * payment results, wallet directions, coupon kinds, account entry types and order results, and int
 * states for gesture-password points. Nothing is computed here apart from the one static
 * SharedPreferences slot, which holds no value until assigned elsewhere.
 */
package com.dz.financing.constant;

import android.content.SharedPreferences;

public class AppConstant {

    /**
     * Mutable static field that starts null; callers depend on something assigning it first.
     */
    public static SharedPreferences preferences;

    /**
     * 登录token
     */
    public static final String TOKEN = "token";


    /**
     * 全面通知 网路超时
     */
    public static final String NET_TIME_OUT = "SocketTimeoutException";

    public static final String XIANG_GANG = "810000";

    public static final String AO_MEN = "820000";


    /**
     *  服务Action
     */
    public static final String SERVICE_ACTION = "com.youmi.action";



    /**
     * 服务更新
     */
    public static final String SERVER_UPDATE = "server_update";

    /**
     * 购买类型
     */
    public static final String GOODS = "GOODS";



    public static final String APP_TYPE = "appType";
    public static final String PLATFORMCODE = "platformCode";
    public static final String VERSION = "version";
    public static final String USE_ID = "userId";
    public static final String SIGN = "sign";
    public static final String STIME = "stime";
    public static final String APP_SHA_256 = "45BF8C0F40CD37E3DB34CA435E94F90AEA6B73198926A5DBEF8C50FB3D94EEDA";

    /**
     * 用户信息
     */
    public static final String USERMODEL = "USERMODEL";


    // 验证码-登录验证
    public static final String SMS_TYPE_REGISTER = "LOGIN_VERIFY";



    /**
     * The same "1" and "0" values also mean different things elsewhere, for example
     * PAY_WAY_BALANCE is "0", so compare only against the constant that matches the field being
     * read.
     */
    public static final String PAY_RESULT_SUSS = "1"; //支付成功 1支付，0充值


    public static final String PAY_RESULT_FAIL = "0"; //支付失败 1支付，0充值


    /**
     * Single-letter wallet direction codes; ACCOUNT_BALANCE_ALL asks for both directions at once.
     */
    public static final String ACCOUNT_BALANCE_OUT = "O";   // 钱包转出


    public static final String ACCOUNT_BALANCE_IN = "I";  // 钱包转入


    public static final String ACCOUNT_BALANCE_ALL = "ALL"; // 钱包转入转出

    /**
     * Coupon kind values: cash deduction, bonus red packet and rate increase.
     */
    public static final String DISCOUNT_COUPON_DEDUCTION = "cash";

    public static final String DISCOUNT_COUPON_RED_PACKET = "bonus";

    public static final String DISCOUNT_COUPON_ADD = "addRate";
    /**
     * 净值 购买类型
     */

    public static final String PRODUCTCODE = "PRODUCTCODE";


    /**account_type
     * 奖励金额
     */

    public static final String BONUS = "BONUS";


    /**account_type
     * 全额返息
     */

    public static final String FULL_AWARD = "FULL_AWARD";

    /**account_type
     * 排名奖
     */

    public static final String RANK_AWARD = "RANK_AWARD";



    /**
     * Account entry type codes sent or matched as plain strings.
     */
    public static final String RETURN_PROFIT = "RETURN_PROFIT";

    public static final String UN_RETURN_PROFIT = "UN_RETURN_PROFIT";

    public static final String CAPITAL_OCCUPATION_FEE = "CAPITAL_OCCUPATION_FEE";

    public static final String DEDUCTION_PROFIT = "DEDUCTION_PROFIT";

    public static final String ADD_RATE_BONUS = "ADD_RATE_BONUS";


    public static final String ADD_RATE_COUPON_PROFIT = "ADD_RATE_COUPON_PROFIT";


    /**
     * 富友支付
     */
    public static final String FU_YOU_PAY = "express";



    /**
     * 强制退出登录
     */
    public static final String FORCE_LOG_OUT = "FORCE_LOG_OUT";


    /**
     * Payment source: balance "0" or bank card "1".
     */
    public static final String PAY_WAY_BALANCE = "0";
    public static final String PAY_WAY_BANK = "1";


    /**
     * 订单结果：购买、提现处理中、充值处理中
     */

    public static final String ORDER_RESULT_PAY ="order_result_pay";  //购买

    public static final String ORDER_RESULT_WITH_DRAW ="order_result_with_draw";  //提现

    public static final String ORDER_RESULT_RECHARGE ="order_result_recharge";  //充值  处理中

    /**
     * 优惠券选择项
     */

    public static final String COUPON_CHOOSE_RESULT_DEFAULT = "defaultCoupon";  //默认

    /**
     * Values for coupon selection: default, user-chosen, or no coupon.
     */
    public static final String COUPON_CHOOSE_RESULT_CHOOSE = "coupon";    //选择

    public static final String COUPON_CHOOSE_RESULT_NONE = "noCoupon";  //无


    public static final String PHONENO = "phoneno";


    public static final String FU_YOU_RECHARGE = "deposit";

    /**
     * 地图服务 key
     */
    public static final String ADDRESS_KEY = "YOUR_MAP_KEY";




    /**
     * 手势密码点的状态：正常、选中、错误
     */

    public static final int POINT_STATE_NORMAL = 0;
    /**
     * Gesture point states must stay distinct ints: 0 normal, 1 selected, 2 wrong.
     */
    public static final int POINT_STATE_SELECTED = 1;
    public static final int POINT_STATE_WRONG = 2;
}
