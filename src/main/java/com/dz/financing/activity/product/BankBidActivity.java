/*
 * Confirms a bid on one product and, when the account balance is short, first routes the user
 * through a recharge. The bid amount, discount, discount and coupon ids, order key and product
 * code come from the launching Intent, or from saved state when it exists. On start the screen
 * shows the bid amount less the discount and asks for both cashier data and bank card details.
 * When the cashier data arrives it compares the first tool's available balance with that net
 * amount and sets the button label. That label picks the click path: "确认投标" runs pre-verify and
 * then invest, and "充值" runs limit check, then submit, then recharge. The click paths read fields
 * filled by the earlier responses, such as the generate key, the balance tool ids and the pay
 * channel.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.api.mine.IvestAPI;
import com.dz.financing.api.mine.ReChargeAPI;
import com.dz.financing.api.mine.RechargeInfoQueryAPI;
import com.dz.financing.api.mine.RechargeLimitQueryAPI;
import com.dz.financing.api.mine.SubmitRechargeAPI;
import com.dz.financing.api.product.InitCashierDongfangAPI;
import com.dz.financing.api.product.PreVerifyTradeBalanceAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.IvestModel;
import com.dz.financing.model.mine.ReChargeModel;
import com.dz.financing.model.mine.RechargeInfoQueryModel;
import com.dz.financing.model.mine.RechargeLimitQueryModel;
import com.dz.financing.model.mine.SubmitRechargeModel;
import com.dz.financing.model.product.InitCashierDongfangModel;
import com.dz.financing.model.product.PreVerifyTradePwdModel;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 - 新浪银行存管 - 投标
 -
 */
public class BankBidActivity extends BaseSwipeActivity {

   /* classView*/
    private Toolbar toolbar;
    private CheckBox checkbox;
    private ImageView bankLogo;
    /**
     * Both layouts and both titles are shown only while the balance is below the net bid, and
     * hidden otherwise.
     */
    private RelativeLayout relativeLayoutBank,needPayMoneyRelativeLayout;

    /**
     * The text of button is also the state that selects what a click does, so the label strings
     * must stay exactly as set in updateInitCashier.
     */
    private TextView textTitle,textTitleTwo,quotas,userName,bidMoney,moneyBrackets,needPayMoney,
            bankText,bankNum,needToRecharge,button,paymentAgreement;

    /* data Parameter*/
    private String editMoney;//投标金额
    /**
     * Parsed into needMoney in setViewData; null or empty means no discount.
     */
    private String discountMoney;//可用加息券或红包
    /**
     * These keys are used both for Intent extras and for the saved-state Bundle, so the two stay
     * in step.
     */
    public  static final String  EDIT_MONEY = "editMoney";
    public static final String DISCOUNT_MONEY = "discountMoney";
    public static final String ORDER_KEY = "orderKey";
    /**
     * The discount and coupon keys are private, so callers supply those ids through the static
     * getIntent helper.
     */
    private static final String DISCOUNT_ID = "discountId";
    private static final String COUPON_ID = "couponId";
    public static final String PRODUCT_CODE = "productCode";
    /**
     * Starts at 0.0 and is replaced from discountMoney; any value above zero adds a second, BONUS
     * entry to the pre-verify pay list.
     */
    private Double needMoney = 0.0;//红包或加息券抵扣金额
    /**
     * Set only in updateInitCashier, so it stays null until the cashier response has arrived.
     */
    private Double needMoney_;//投标金额与红包加息券差值
    private String mDiscountId;//加息券id
    private String mCouponId;//红包id
    /**
     * Parsed from leftAvailAmt of the first complex tool in the cashier response.
     */
    private Double mAvailableAccountMoney;//可用账户余额
    private String orderKey;
    /**
     * Filled from the bank info response and passed to the limit, submit and recharge calls; it
     * stays null until that response arrives.
     */
    private String payChannel;
    private String productCode;
    private String mLimitBankUrl;//限额连接
    private String mUrlProtocols;//协议连接


  /*Date Parameter*/
    private InitCashierDongfangModel mModelInitCashierDongfang;//请求实例
    /**
     * Generate key from the cashier response, sent with the pre-verify request.
     */
    private String mGenerateKey;
    private RechargeInfoQueryModel mModelRechargeInfoQuery;
    /**
     * These three values come from complexTools index 0 and form the first, balance entry of the
     * pre-verify pay list.
     */
    private String balanceChannelApiId;//第一种支付方式第一级id
    private String balanceToolAccountNo;//第一种支付方式第一级账号
    private String balanceToolType;//第一种支付方式第一级toolType


    /**
     * Static overload that packs six strings under this class's keys; activityClass lets the
     * caller pick the class the Intent starts.
     */
    public static Intent getIntent(Context context, Class<?> activityClass,
                                   String prodCode, String orderKey, String investMoney,
                                   String discountMoney, String mDiscountId, String mCouponId) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.putExtra(DISCOUNT_MONEY, discountMoney);
        intent.putExtra(EDIT_MONEY, investMoney);
        intent.putExtra(DISCOUNT_ID, mDiscountId);
        intent.putExtra(COUPON_ID, mCouponId);
        intent.setClass(context, activityClass);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields already hold their values before
        // the base class's creation runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        productCode = getIntent().getStringExtra(PRODUCT_CODE);
        orderKey = getIntent().getStringExtra(ORDER_KEY);
        discountMoney = getIntent().getStringExtra(DISCOUNT_MONEY);
        editMoney = getIntent().getStringExtra(EDIT_MONEY);
        mDiscountId = getIntent().getStringExtra(DISCOUNT_ID);
        mCouponId = getIntent().getStringExtra(COUPON_ID);

        // When saved state exists it replaces every Intent value; a key missing from the Bundle
        // yields null for that field.
        if (savedInstanceState != null) {
            productCode = savedInstanceState.getString(PRODUCT_CODE);
            orderKey = savedInstanceState.getString(ORDER_KEY);
            discountMoney = savedInstanceState.getString(DISCOUNT_MONEY);
            editMoney = savedInstanceState.getString(EDIT_MONEY);
            mDiscountId = savedInstanceState.getString(DISCOUNT_ID);
            mCouponId = savedInstanceState.getString(COUPON_ID);
        }
        return false;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same six fields that handleExtra reads back, so a recreated screen keeps the
        // bid, discount and ids.
        outState.putString(PRODUCT_CODE, productCode);
        outState.putString(ORDER_KEY, orderKey);
        outState.putString(DISCOUNT_MONEY, discountMoney);
        outState.putString(EDIT_MONEY, editMoney);
        outState.putString(DISCOUNT_ID, mDiscountId);
        outState.putString(COUPON_ID, mCouponId);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reloads the fields from the Bundle that onCreate has already read, so both paths end
        // with the same values.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bank_bid);
    }
    @Override
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_confirm_invest_dongfang);
        quotas = (TextView) findViewById(R.id.quotas);
        userName = (TextView) findViewById(R.id.userName);
        bidMoney = (TextView) findViewById(R.id.bidMoney);
        moneyBrackets = (TextView)findViewById(R.id.moneyBrackets);
        needPayMoney = (TextView)findViewById(R.id.needPayMoney);

        bankLogo = (ImageView) findViewById(R.id.bankLogo);
        bankText = (TextView) findViewById(R.id.bankText);
        bankNum = (TextView) findViewById(R.id.bankNum);
        needToRecharge = (TextView) findViewById(R.id.needMoney);

        textTitle = (TextView) findViewById(R.id.textTitle);
        textTitleTwo = (TextView) findViewById(R.id.textTitleTwo);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        button = (TextView) findViewById(R.id.buttonTup);
        paymentAgreement = (TextView) findViewById(R.id.paymentAgreement);

        relativeLayoutBank = (RelativeLayout)findViewById(R.id.relativeLayoutBank);
        needPayMoneyRelativeLayout = (RelativeLayout)findViewById(R.id.needPayMoneyRelativeLayout);
    }
    @Override
    public void setViewData() {
        // The agreement box starts checked; updateInitCashier later enables or disables the button
        // from this state.
        checkbox.setChecked(true);
        // editMoney must be a numeric string, or parseDouble throws. Example: editMoney "1000" and
        // discountMoney "20" show "980.0"; with no discount the same bid shows "1000.0".
        if(StringHelper.notEmptyAndNull(discountMoney)){
            needMoney = Double.parseDouble(discountMoney);
        }else{
            needMoney = 0.0;
        }
        needPayMoney.setText(""+(Double.parseDouble(editMoney) - needMoney));

        // The two requests run independently and may finish in either order; each fills only its
        // own part of the screen.
        requestInitCashier();
        requestRechargeInfo();
    }
    @Override
    public void setClickEvent() {
        toolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button can be pressed only while the agreement box is checked.
                if (checkbox.isChecked()) {
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.app_button_blue_onclick);
                } else {
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.app_button_blue_no_onclick);
                }
            }
        });
        quotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the cashier response has set the limit URL.
                if (StringHelper.notEmptyAndNull(mLimitBankUrl)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mLimitBankUrl));
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定投标账户余额够起投金额提交
                if(button.getText().equals("充值")){
                    requestRechargeLimit();//充值
                }else if(button.getText().equals("确认投标")){
                    //账户余额请求投标
                    requestPreVerifyTradeBalance();
                }

            }
        });
        paymentAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the protocol page only once the cashier response has supplied its URL.
                if(StringHelper.notEmptyAndNull(mUrlProtocols)){
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,mUrlProtocols));
                }
            }
        });
    }
    //初始化收银台
    private void requestInitCashier() {
        // Offline, only a toast is shown and no request is made.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            InitCashierDongfangAPI.requestInitCash(mContext, orderKey,
                    productCode
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InitCashierDongfangModel>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(InitCashierDongfangModel initCashierDongfangModel) {
                            mModelInitCashierDongfang = initCashierDongfangModel;
                            // Only a bizSucc response updates the screen; a failed one leaves the
                            // earlier values in place.
                            if(mModelInitCashierDongfang.bizSucc){
                                updateInitCashier();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance, shortfall and button mode are refreshed after
        // returning from the recharge page.
        requestInitCashier();
    }
    //初始化收银台--结果
    private void updateInitCashier() {
        mGenerateKey = mModelInitCashierDongfang.getGenerateKey();
        // Index 0 is read as the balance tool. The code also reads complexTools index 1 and
        // protocols index 0, so the response must hold at least two tools and one protocol.
        balanceChannelApiId = mModelInitCashierDongfang.payTools.complexTools.get(0).channelApiId;//第一种支付方式第一级id
        balanceToolAccountNo = mModelInitCashierDongfang.payTools.complexTools.get(0).toolAccountNo;//第一种支付方式第一级账号
        balanceToolType = mModelInitCashierDongfang.payTools.complexTools.get(0).toolType;//第一种支付方式第一级toolType

        userName.setText(mModelInitCashierDongfang.getOrderInfo().getProdName());//产品名称
        // Product name and bid amount shown here come from the server's order info, not from the
        // Intent extras.
        bidMoney.setText(mModelInitCashierDongfang.getOrderInfo().getAmount());//投标金额
        moneyBrackets.setText(mModelInitCashierDongfang.getPayTools()
                .getComplexTools().get(0).getLeftAvailAmt());//投标账户余额
        mLimitBankUrl = mModelInitCashierDongfang.limitBankUrl;//限额url
        mUrlProtocols = mModelInitCashierDongfang.protocols.get(0).url;//协议url

        // Repeats the checkbox rule so the button state is right even if no check change has fired
        // yet.
        if (checkbox.isChecked()) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.app_button_blue_onclick);
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.app_button_blue_no_onclick);
        }

        // leftAvailAmt must be numeric; this value drives both the shortfall and the choice of
        // path.
        mAvailableAccountMoney = Double
                .parseDouble(mModelInitCashierDongfang.payTools.complexTools.get(0).leftAvailAmt);

        // Both branches give the same needMoney_; with a zero balance the shortfall shown equals
        // the full net bid. Example: bid 1000, discount 20 and balance 300 give needMoney_ 980.0
        // and a shortfall of 680.0.
        if(mAvailableAccountMoney == 0.0 ){
            needMoney_ = Double.parseDouble(editMoney) - needMoney;
            needToRecharge.setText(""+(Double.parseDouble(editMoney) - needMoney));
        }else{
            needMoney_ = Double.parseDouble(editMoney) - needMoney;
            needToRecharge.setText(""+(needMoney_-mAvailableAccountMoney));
        }
        // The second tool's description is used as the direct-recharge title.
        textTitleTwo.setText(mModelInitCashierDongfang.payTools.complexTools.get(1).toolDesc);//直接充值
        // Example: with a net bid of 980, a balance of 980 selects the bid path, while 979.99
        // selects the recharge path and shows the bank card block.
        if(mAvailableAccountMoney>=needMoney_){
            relativeLayoutBank.setVisibility(View.GONE);
            needPayMoneyRelativeLayout.setVisibility(View.GONE);
            textTitle.setVisibility(View.GONE);
            textTitleTwo.setVisibility(View.GONE);
            button.setText("确认投标");
        }else{
            relativeLayoutBank.setVisibility(View.VISIBLE);
            needPayMoneyRelativeLayout.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.VISIBLE);
            textTitleTwo.setVisibility(View.VISIBLE);
            button.setText("充值");
        }
    }
    //请求新浪银行信息
    private void requestRechargeInfo() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            RechargeInfoQueryAPI.requestRechargeInfo(
                    mContext
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeInfoQueryModel>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(RechargeInfoQueryModel rechargeInfoQueryModel) {
                            mModelRechargeInfoQuery = rechargeInfoQueryModel;
                            // Only a successful response fills the bank fields and payChannel.
                            if(mModelRechargeInfoQuery.bizSucc){
                                updateRechargeInfo();
                            }
                        }
                    });
        }
    }
    //请求新浪银行信息--结果
    private void updateRechargeInfo() {
        payChannel = mModelRechargeInfoQuery.payChannel;//支付渠道编号
        //银行图标
        Picasso.with(mContext).load(mModelRechargeInfoQuery.bankImgUrl).placeholder(R.mipmap.ic_bank_default)
                .error(R.mipmap.ic_bank_default).into(bankLogo);
        bankText.setText(mModelRechargeInfoQuery.bankName);
        bankNum.setText("尾号("+mModelRechargeInfoQuery.bankAccount+")");


        // The minimum recharge is only displayed here; the check is left to the limit request.
        int mMinMoney = mModelRechargeInfoQuery.lowLimit;
        textTitle.setText("充值金额需大于等于"+mMinMoney+"元");
    }
   /* 请求充值限额验证---验证通过就提交充值订单，
    否则显示返回的错误信息*/
    private void requestRechargeLimit() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // First step of the recharge chain: limit check, then order submit, then the recharge
            // call. A failure at any step shows the server's errMsg and stops the chain.
            RechargeLimitQueryAPI.requestRechargeLimit(
                    mContext,
                    payChannel
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeLimitQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(RechargeLimitQueryModel rechargeLimitQueryModel) {
                            RechargeLimitQueryModel mModelRechargeLimitQuery = rechargeLimitQueryModel;
                            if(mModelRechargeLimitQuery.bizSucc){
                                // The submit step is reached only when the limit check succeeds.
                                requestSubmitRecharge();
                            }else{
                                String message = mModelRechargeLimitQuery.errMsg;
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
//    充值订单提交--储存订单信息,成功就请求充值
    private void requestSubmitRecharge() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The recharge amount is the shortfall shown in needToRecharge: the net bid less the
            // balance. For example, a bid of 1000, a discount of 20 and a balance of 300 submit
            // "680.0".
            SubmitRechargeAPI.requestSubmitRecharge(
                    mContext,
                    payChannel,
                    ""+(needMoney_ - mAvailableAccountMoney)
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SubmitRechargeModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(SubmitRechargeModel submitRechargeModel) {
                            if(submitRechargeModel.bizSucc){
                                // The order number from this response identifies the recharge in
                                // the next call, together with the redirect path "invest".
                                String orderNo = submitRechargeModel.orderNo;
                                String pathForRedirect = "invest";
                                requestReCharge(orderNo, pathForRedirect);
                            }else{
                                String message = submitRechargeModel.errMsg;
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
    //    提交充值信息到新浪
    private void requestReCharge(String orderNo, String pathForRedirect) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ReChargeAPI.reCharge(mContext,payChannel,orderNo,pathForRedirect)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReChargeModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(ReChargeModel reChargeModel) {
                            // On success the returned HTML is opened with request code 1; when the
                            // user returns, onResume requests the cashier data again.
                            if(reChargeModel.bizSucc){
                                Intent intent = new Intent(
                                        BankBidActivity.this,
                                        CommonIntentHtmlActivity.class);
                                intent.putExtra("html",reChargeModel.html);
                                startActivityForResult(intent, 1);
                            }else{
                                String message = reChargeModel.errMsg;
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }
//    账户余额足够支付投标金额时验证交易
    private void requestPreVerifyTradeBalance() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            try{
                // The pay list always holds one balance entry for the net bid, plus an optional
                // deduction entry.
                JSONArray array = new JSONArray();
                JSONObject jsonBalance = new JSONObject();

                jsonBalance.put("channelApiId",balanceChannelApiId);
                // Example: editMoney "1000" less a discount of 20 sends payAmount "980.0".
                jsonBalance.put("payAmount",""+(Double.parseDouble(editMoney)-needMoney));
                jsonBalance.put("toolAccountNo",balanceToolAccountNo);
                jsonBalance.put("toolType",balanceToolType);
                array.put(jsonBalance);

                // Only a positive discount adds the entry; it uses channelApiId "-1", type "BONUS"
                // and the discount id as its account. The coupon id travels separately as the last
                // request argument.
                if(needMoney>0){
                    JSONObject jsonDeduction = new JSONObject();
                    jsonDeduction.put("channelApiId","-1");
                    jsonDeduction.put("payAmount",""+needMoney);
                    jsonDeduction.put("toolAccountNo",mDiscountId);
                    jsonDeduction.put("toolType","BONUS");
                    array.put(jsonDeduction);
                }

                PreVerifyTradeBalanceAPI.requestPreVerifyTradeBalance(
                        mContext,
                        mGenerateKey,
                        orderKey,
                        array.toString(),
                        mCouponId
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PreVerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }
                            @Override
                            public void onError(Throwable e) {
                            }
                            @Override
                            public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
                                // The orderKey and generateKey from the pre-verify response, not
                                // the activity's fields, are passed on to the invest call.
                                requestIvest(
                                        preVerifyTradePwdModel.orderKey,
                                        preVerifyTradePwdModel.generateKey
                                );
                            }
                        });
            }catch(JSONException  e ){
                // If building the JSON fails, the trace is printed and no request is sent.
                e.printStackTrace();
            }
        }
    }
//    投标信息提交
    private void requestIvest(String orderKey, String generateKey) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The orderKey parameter here hides the field of the same name, so the value from
            // pre-verify is the one sent.
            IvestAPI.Ivest(
                    mContext,
                    orderKey,//订单id
                    productCode,//产品id
                    generateKey
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IvestModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(IvestModel ivestModel) {
                            // On success the result HTML opens and this screen finishes, so Back
                            // does not return to the bid form; on failure a toast shows errMsg and
                            // the screen stays.
                            if(ivestModel.bizSucc){
                                Intent intent = new Intent(BankBidActivity.this,
                                        CommonIntentHtmlActivity.class);
                                intent.putExtra("html",ivestModel.html);
                                startActivity(intent);
                                finish();
                            }else{
                                String message = ivestModel.errMsg;
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

}
