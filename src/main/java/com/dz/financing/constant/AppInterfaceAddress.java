/*
 * Server endpoint paths for the app, kept as relative strings that get joined to a base URL. Most
 * paths belong under BASE_URL, while ADDRESS_LIST and ADDRESS_CHILDREN have no ".do" suffix and
 * pair with ADDRESS_URL. Most paths end in "?" so query parameters can be appended right away; a
 * few, such as INDEX_NOTICE, ORDER_PRE_CHECK, OPEN_ACCOUNT, INVEST, TRADE_DISPATCH and RECHARGE,
 * do not, and a caller adding parameters to those needs its own separator.
 */
package com.dz.financing.constant;

/**
 * Some constants share one value: INVITE_HOME and INVITE_PRICE_RECORD both hold
 * "getAwardRecored.do?", and SECURITY_CHECK and SECURITY_PRE_CHECK both hold
 * "securityPreCheck.do?". Editing one of a pair leaves the other unchanged. FU_YOU_PAY also exists
 * in AppConstant with the different value "express", so the import decides which one a caller
 * gets.
 */
public class AppInterfaceAddress {

    /**
     * Ends in "/" so a relative path can be appended directly; for example, BASE_URL + LOGIN ends
     * in "front/userLogin.do?". Paths beginning "jinshang/" add one more segment below this base.
     */
    public static final String BASE_URL = "https://api.financing.example/front/";//官网

    /**
     *  地址信息联级选择
     */
    public static final String ADDRESS_URL = "https://apis.map.qq.com/ws/district/v1/";






    /**
     * 首位子地址获取
     */
    public static final String ADDRESS_LIST = "list";




    /**
     * 子地址获取
     */
    public static final String ADDRESS_CHILDREN = "getchildren";








    /**
     * APP版本号
     */
    public static final String VERSION = "andversion.do?";


    /**
     * 新消息查询
     */
    public static final String NEW_MSG_COUNT = "newmsgcount.do?";

    /**
     * 效验登录用户是否存在
     */
    public static final String REGISTER_USER_EXIST = "userExist.do?";

    /**
     * 查询预加载图片包
     */
    public static final String UPLOAD_PIC_PACKAGE = "uploadPicPackage.do?";




    /**
     * 首页 弹窗
     */
    public static final String HOME_AD = "getBillboardJudge.do?";


    /**
     * 开屏广告
     */
    public static final String SPLASH_AD = "getBillboardNoRequirement.do?";

    /**
     * 用户登录
     */
    public static final String LOGIN = "userLogin.do?";

    /**
     * 首页--获取插片，轮播图，公告
     */
    public static final String INDEX_NOTICE = "indexNotice.do";

    /**
     * 轮播图
     */
    public static final String BANNER = "banner.do?";

    /**
     * 推荐标的
     */
    public static final String RECOMMEND_BID = "prodRecommend.do?";

    /**
     * 首页图标
     */
    public static final String HOME_TIP = "indexIcon.do?";

    /**
     * 活动中心
     */
    public static final String ACTIVITY_CENTER = "activeInfoQuery.do?";


    /**
     * 新闻中心列表查询
     */
    public static final String NEWS_LIST_QUERY = "newsListQuery.do?";

    /**
     * 获得分享连接图片
     */
    public static final String GET_SHARE_IMG_URL = "getShareImgUrl.do?";

    /**
     * 注册用户的激活活动
     */
    public static final String GET_REG_ACTIVE_INFO = "getRegActiveInfo.do?";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "getUserInfoForChat.do?";


    /**
     * 发送短信验证码
     */
    public static final String COMMON_GET_AUTH_CODE = "smsPwdSend.do?";

    /**
     * 验证短信验证码
     */
    public static final String COMMON_VERIFY_AUTH_CODE = "smsVerify.do?";





    /**
     * 注册
     */
    public static final String REGISTER_AUTH_CODE = "smsLogin.do?";

    /**
     * 注册协议
     */
    public static final String REGISTER_PROTOCOL = "getRegisterProtocol.do?";


    /**
     *  获取推荐链接
     */
    public static final String INVITE_LINK = "getRecommendLinks.do?";


    /**
     *  获取Banner和分享链接
     */
    public static final String GET_BANNER_SHARE = "getBannerShareLinks.do?";

    /**
     *  邀请记录
     */
    public static final String INVITE_RECORD = "getRecommendRecord.do?";

    /**
     *  邀请首页
     */
    public static final String INVITE_HOME = "getAwardRecored.do?";


    /**
     *  投资日历
     */
    public static final String QUERY_INVEST_CALENDAR = "queryInvestCalendar.do?";

    /**
     *  持有资产
     */
    public static final String HOLD_ASSET = "holdAssetTypeQuery.do?";

    /**
     *  投资日历 日期详情
     */
    public static final String CALENDER_QUERY = "calenderQuery.do?";

    /**
     *  活期类产品查询
     */
    public static final String PRODUCT_LIST = "productListForType.do?";

    /**
     *  回款计划
     */
    public static final String RETURNED_MONEY_PLAN = "queryOrdFundRepayInvestOri.do?";

    /**
     *  活期类产品详情
     */
    public static final String PRODUCT_DETAIL = "queryProdDetail.do?";


    /**
     *  口袋产品详情 回款计划
     */
    public static final String ACCUMULATED_INCOME = "queryUserProfitPerDay.do?";



    /**
     * 初始化订单
     */
    public static final String INIT_ORDER = "initUserOrder.do?";

    /**
     * 初始化收营台
     */
    public static final String INIT_CASHIER = "initCashierDeduction.do?";

    /**
     * 东方初始化收营台
     */
    public static final String INIT_CASHIER_DONGFANG = "initCashier.do?";

    /**
     * 投资订单
     */
    public static final String ORDER_PRE_CHECK = "orderPreCheck.do";

    /**
     * 请求银行卡快捷页面
     */
    public static final String REQUEST_CARD = "jinshang/resetCard.do?";

    /**
     * 查询---用户绑定银行卡
     */
    public static final String BANK_ACCINFO = "jinshang/bankAccInfo.do?";

    /**
     * 查询我的银行卡信息
     */
    public static final String GET_MY_BANK_CARD_INFO = "jinshang/getMyBankCardInfo.do?";


    /**
     * 开户
     */
    public static final String OPEN_ACCOUNT = "jinshang/openAccount.do";

    /**
     * 支付
     */
    public static final String INVEST = "jinshang/invest.do";

    /**
     * 交易分发处理
     */
    public static final String TRADE_DISPATCH = "tradeDispatch.do";

    /**
     * Unlike most neighbours this path has no trailing "?", so query parameters cannot be appended
     * to it as they stand.
     */
    public static final String QUER_USER_BANK_ACCSTATUS = "jinshang/queryUserBankAccStatus.do";


    /**
     * 重置密码
     */
    public static final String RESETPWD = "jinshang/resetPwd.do?";

    /**
     * 充值
     */
    public static final String RECHARGE = "jinshang/reCharge.do";

    /**
     * 登录密码设置
     */
    public static final String LOGIN_PWD = "loginPwdSet.do?";

    /**
     * 支付密码设置  交易密码设置
     */
    public static final String TRADE_PWD = "payPwdSet.do?";


    /**
     * 支付密码效验
     */
    public static final String VERIFY_TRADE_PWD = "verifyPass.do?";

    /**
     * 投资前置校验绑卡
     */
    public static final String PRE_VERIFY_TRADE_CARD = "tradePreCheckNew.do?";

    /**
     * 查询限额
     */
    public static final String BANK_CARD_LIMIT = "bankLimitLinks.do?";



    /**
     * 投资前置校验余额
     */
    public static final String PRE_VERIFY_TRADE_BALANCE = "tradePreCheck.do?";


    /**
     * 提交交易 商金
     */
    public static final String SUBMIT_TRADE_BALANCE = "submitTrade.do?";  //提交交易

    /**
     * 提交交易 银行卡
     */
    public static final String SUBMIT_TRADE_CARD = "submitTradeNew.do?";  //提交交易



    /**
     * 银行卡 绑定作废
     */
    public static final String BANK_CARD_BIND = "ubindCard.do?";


    /**
     * 查询银行卡信息 验证绑定
     */
    public static final String BANK_CARD_QUERY = "cardBinVerify.do?";


    /**
     * 提现信息查询
     */
    public static final String WITH_DRAW_INFO_QUERY = "balancequery.do?";


    /**
     * 提现
     */
    public static final String WITH_DRAW = "withdrawapply.do?";


    /**
     * 提现记录
     */
    public static final String WITH_DRAW_RECORD = "withdrawpage.do?";


    /**
     * 提现结果查询
     */
    public static final String WITH_DRAW_RESULT = "withdrawConfirmOri.do?";

// 交易结果


    /**
     * 充值信息查询 富友
     */
    public static final String RECHARGE_INFO_QUERY = "fetchdeposit.do?";

    /**
     * 充值信息查询 转卡支付
     */
    public static final String SUBMIT_DESPOSIT = "submitdeposit.do?";

    /**
     * 充值分页查询
     */
    public static final String RECHARGE_RECORD = "fetchDepositRds.do?";


    /**
     * 充值预提交
     */
    public static final String CONFIRM_RECHARGE = "preSubmit.do?";


    /**
     * 确认提交充值
     */
    public static final String SUBMIT_RECHARGE = "confirmdeposit.do?";


    /**
     * 请求代扣
     */
    public static final String REQUEST_WITHHOLD = "submitdepositNew.do?";


    /**
     * 充值结果
     */
    public static final String RECHARGE_RESULT = "verifyDepositApi.do?";


    /**
     * 充值结果
     */
    public static final String RECHARGE_RESULT_NEW = "verifyDepositNew.do?";




    /**
     * 验证交易结果
     */
    public static final String TRADE_RESULT = "tradeResultApi.do?";





    /**
     * 验证交易结果
     */
    public static final String TRADE_RESULT_NEW = "tradeResultNew.do?";


    /**
     * 充值限额提示
     */
    public static final String RECHARGE_LIMIT_QUERY = "depositLimitMsg.do?";

// 账户中心


    /**
     * 钱包转入转出记录
     */
    public static final String ACCOUNT_BALANCE = "balanceTransPage.do?";


    /**
     * 下一步
     */
    public static final String GO_TO_CODE = "nextPage.do?";


    /**
     * 实名认证
     */
    public static final String REAL_NAME_VERIFY = "realNameIdentify.do?";


    /**
     *   个人实名认证发送短信验证码(混)
     */
    public static final String USER_INFO_CERTIFY_SMS_CODE = "userInfoCertifySmsCode.do?";




    /**
     * 更改手机号短信验证码
     */
    public static final String SMS_UPDATE_CELL = "smsUpdateCell.do?";


    /**
     *  更新手机号
     */
    public static final String UPDATE_USER_CELL = "updateUserCell.do?";








    /**
     *  交易记录
     */
    public static final String TRADE_RECORD = "getTradeRecord.do?";


    /**
     * 线上绑卡处理
     */
    public static final String BIND_CARD_NEW = "ubindCardNew.do?";


    /**
     * 绑卡状态查询
     */
    public static final String JUDGE_BING_CARD = "judgeBindCard.do?";


    /**
     * 判定输入密码前的校验
     */
    public static final String PRE_PHONE_SMS_CHECK = "prePhoneSmsCheck.do?";


    /**
     * 消息详情
     */
    public static final String MESSAGE_DETAIL = "msgdetailquery.do?";

    /**
     * 签到领取红包
     */
    public static final String SIGN_CLICK_FLAG = "signClickFlag.do?";

    /**
     * 正在审核
     */
    public static final String REVIEW_DEALING = "reviewDealing.do?";


    /**
     * 消息已读
     */
    public static final String MESSAGE_READ = "msgread.do?";


    /**
     * 每人累计
     */
    public static final String INVITE_PRICE_RECORD = "getAwardRecored.do?";

    /**
     * 查询配置
     */
    public static final String QUERYCONFIG = "queryConfig.do?";


    /**
     * 累计收益列表
     */
    public static final String QUERY_TOTAL_PROFIT_LIST = "queryTotalProfitList.do?";


    /**
     * 激活红包
     */
    public static final String ACTIVATE_RED_PACKET = "beActivitedBonus.do?";


    /**
     * 最近收益列表
     */
    public static final String QUERY_RECENT_PROFIT_LIST = "queryRecentProfitList.do?";


    /**
     * 发送身份证号，真实姓名，卡号，手机号申请绑卡短信验证码
     */
    public static final String BANK_CARD_AUTH_CODE = "smsBandCard.do?";


    /**
     * 查询优惠券可用情况
     */
    public static final String ENABLE_COUPON_PRO = "enableCouponPro.do?";

    /**
     * 历史收益
     */
    public static final String INCOME = "income.do?";


    /**
     * 收益明细，处理中投资记录
     */
    public static final String INCOME_LIST = "incomeList.do?";


    /**
     * 可提现金
     */
    public static final String CASH = "jinshang/cash.do?";


    /**
     * 交易订单判断风控状态
     */
    public static final String SECURITY_CHECK = "securityPreCheck.do?";

    /**
     * 查询风险测评题
     */
    public static final String QUERY_EVALUATE = "queryEvaluate.do?";


    /**
     * 我
     */
    public static final String MINE_ACCOUNT = "accountIndex.do?";

    /**
     * 我的
     */
    public static final String ACCOUNT_CENTER = "accountCenter.do?";

    /**
     * 消息中心
     */
    public static final String MESSAGE_CENTER = "msgquerypage.do?";

    /**
     * 安全校验
     */
    public static final String SECURITY_PRE_CHECK = "securityPreCheck.do?";

    /**
     * 查询可用券
     */
    public static final String DISCOUNT_COUPON_QUERY = "queryCouponList.do?";

    /**
     * 券可以抵扣
     */
    public static final String DISCOUNT_COUPON_SELECT = "enableCouponDeductionTicket.do?";


    /**
     * 休闲类持有资产
     */
    public static final String HOLD_ASSET_NEW = "holdAssetTypeQueryAmount.do?";



    /**
     * 定期类持有资产
     */
    public static final String HOLD_ASSET_MORE = "holdAssetTypeQueryDetails.do?";



    /**
     * 富友投资
     */
    public static final String FU_YOU_PAY = "fuiouApiPayUnion.do?";



    /**
     * 合同查看
     */
    public static final String VIEW_CONTRACT = "contract.do?";




    /**
     * 投资记录
     */
    public static final String BID_RECORD = "purchaseRecord.do?";


    /**
     * 回款记录
     */
    public static final String RETURNED_MONEY = "investRepaidQuery.do?";



    /**
     * 提交收货地址
     */
    public static final String ADD_ADDRESS = "keepUserAddress.do?";


    /**
     * 查询收货地址
     */
    public static final String ADDRESS_LIST_QUERY = "queryUserAddress.do?";


    /**
     * 编辑收货地址
     */
    public static final String EDIT_ADDRESS = "updateFxUserAddress.do?";


    /**
     * 删除收货地址
     */
    public static final String DELETE_ADDRESS = "deleteFxUserAddress.do?";



    /**
     * 修改默认收货地址
     */
    public static final String EDIT_DEFAULT_ADDRESS = "updateDefaultAddress.do?";

    /**
     * 获取免息劵
     */
    public static final String GET_BOUNTY = "getBounty.do?";

    /**
     *  平台反馈
     */
    public static final String  FEEDBACK = "feedBack.do?";

    /**
     * 帮助中心
     */
    public static final String HELPER_CENTER = "helpQuery.do?";



    /**
     * 联系我们
     */
    public static final String CONTACT_US = "contactUs.do?";





}
