/*
 * Runs a three-step account setup flow: real-name verification, bank card binding, then trade
 * password setting. The TYPE extra chooses the step it opens on. Each step's form sends a request
 * through RxJava on the io scheduler and handles the reply on the main thread. A successful reply
 * swaps the visible panel and recolors the step indicator to the next step. Card binding depends
 * on shared fields (mBankCode, mQueriedBin, bankBind), and a single TextWatcher re-evaluates every
 * button on each edit. After the password is set, mJump picks the exit: a trade dispatch that
 * opens the invest confirmation screen, the recharge screen, the withdraw screen, or just closing.
 */
package com.dz.financing.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.mine.RechargeActivity;
import com.dz.financing.activity.mine.WithDrawActivity;
import com.dz.financing.activity.product.ConfirmInvestDongfangActivity;
import com.dz.financing.api.accountCenter.BankCardAuthCodeAPI;
import com.dz.financing.api.accountCenter.BankCardBindAPI;
import com.dz.financing.api.accountCenter.BankCardLimitAPI;
import com.dz.financing.api.accountCenter.BankCardQueryAPI;
import com.dz.financing.api.accountCenter.RealNameAPI;
import com.dz.financing.api.accountCenter.TradePwdAPI;
import com.dz.financing.api.more.NewCardBindAPI;
import com.dz.financing.api.product.TradeDispatchAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppSafeHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.BankCardAuthCodeModel;
import com.dz.financing.model.accountCenter.BankCardBindModel;
import com.dz.financing.model.accountCenter.BankCardLimitModel;
import com.dz.financing.model.accountCenter.BankCardQueryModel;
import com.dz.financing.model.accountCenter.RealNameModel;
import com.dz.financing.model.accountCenter.TradePwdModel;
import com.dz.financing.model.more.NewCardBindModel;
import com.dz.financing.model.product.TradeDispatchModel;
import com.dz.financing.view.CircleProgressButton;
import com.dz.financing.view.InputView;
import com.dz.financing.view.InputWithCountDownView;
import com.dz.financing.view.MarqueTextView;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：新手引导
 */

public class OneStepActivity extends BaseSwipeActivity {

    /**
     * Keys used both as intent extras and as saved-state keys. TYPE selects the starting step in
     * setViewData. JUMP selects where updateSetTradePwd goes once the password is set.
     */
    public static final String TYPE = "TYPE";
    public static final String JUMP = "JUMP";
    /**
     * Step values compared against mType in setViewData. Any other value, including the default 0
     * when the extra is missing, matches no branch, so no panel visibility or indicator color is
     * set there.
     */
    public static final int TYPE_REAL_NAME = 1;//实名认证
    public static final int TYPE_ADD_BANK = 2;//绑定银行卡
    public static final int TYPE_SET_TRADE_PWD = 3;//设置交易密码

    /**
     * Exit targets compared against mJump in updateSetTradePwd. Only JUMP_INVEST triggers a
     * network request before leaving; the other two open a screen and finish at once.
     */
    public static final int JUMP_INVEST = 4;//要跳回购买产品界面
    public static final int JUMP_RECHARGE = 5;//要跳回充值界面
    public static final int JUMP_WITH_DRAW = 6;//要跳回提现界面

    /**
     * Keys for the purchase details. The same strings are used for the intent extras written by
     * the long getIntent form and for the bundle written in onSaveInstanceState.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String ORDER_KEY = "order_key";
    public static final String COUPON_ID = "coupon_id";
    public static final String DISCOUNT_ID = "discount_id";
    public static final String DISCOUNT_MONEY = "discount_money";
    public static final String INVEST_MONEY = "invest_money";

    /**
     * Purchase details read from the intent or saved bundle and passed through to
     * ConfirmInvestDongfangActivity. Only mOrderKey is replaced, by the order key in a successful
     * trade dispatch reply.
     */
    private String mDiscountMoney;
    private String mDiscountId;
    private String mInvestMoney;
    private String mCouponId;
    private String mOrderKey;
    private String mProductCode;
    /**
     * Bank code from a successful card query. Null or empty means no bank has been matched yet.
     * While it is empty the bank next button stays disabled and new queries may fire; it is
     * cleared when the card number drops below 8 characters.
     */
    private String mBankCode;
    /**
     * The 8-character card prefix most recently sent to the query. A failed or unsent query resets
     * it to null so the same prefix can be queried again on the next edit.
     */
    private String mQueriedBin;
    private int mType;
    private int mJump;
    /**
     * Set to 0 in setViewData and to 1 by updateNewCardBind when the reply's bankBindStatus is
     * false. It decides which bind request the bank button sends and which fields textWatcher
     * requires before enabling that button.
     */
    private int bankBind;//0：不需要输入验证码，1：需要输入验证码

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private ImageView mIvAuthentication;
    private TextView mTvAuthentication;
    private ImageView mIvArrowOne;
    private ImageView mIvBank;
    private TextView mTvBank;
    private ImageView mIvArrowTwo;
    private ImageView mIvPassword;
    private TextView mTvPassword;
    private MarqueTextView mScrollView;
    private LinearLayout mLlRealName;
    private CircleProgressButton mBtnRealNameNext;
    private RelativeLayout mRlRealName;
    private EditText mEditRealName;
    private EditText mEditIdCard;
    private LinearLayout mLlAddBank;
    private InputView mInputViewBankNumber;
    private ImageView mIvBankIcon;
    private TextView mTvBankName;
    private InputWithCountDownView mViewBankTel;
    private InputView mInputViewBankCode;
    private TextView mTvBankLimit;
    private TextView mTvBankTips;
    private CircleProgressButton mBtnBankNext;
    private LinearLayout mLlBankLimit;
    private LinearLayout mLlSetTradePwd;
    private InputView mInputViewPwdFirst;
    private InputView mInputViewPwdSecond;
    private CircleProgressButton mBtnPwdConfirm;
    /**
     * Filled from the limit reply. A click on the limit row opens it in CommonH5Activity only when
     * it is non-empty, so before the limit reply arrives the click does nothing.
     */
    private String mUrlBankLimit;

    /**
     * Each field holds the latest reply of its request. The matching update method reads it right
     * after onNext stores it.
     */
    private RealNameModel mRealNameModel;
    private BankCardLimitModel mModelBankCard;
    private BankCardQueryModel mModelBankCardQuery;
    private BankCardAuthCodeModel mModelBankCardAuthCode;
    private BankCardBindModel mModelBankCardBind;
    private TradePwdModel mModelTradePwd;
    private TradeDispatchModel mModelTradeDispatch;
    private NewCardBindModel mModelNewCardBind;
    /**
     * Created in setViewData and bound only to the ID card field. Touching the name field hides
     * it.
     */
    private KeyboardIdentity keyboardIdentity;

    /**
     * Short form with only TYPE and JUMP. The purchase extras are absent, so handleExtra reads
     * them as null and they stay null unless a saved bundle fills them.
     */
    public static Intent getIntent(Context mContext, Class<?> cls, int type, int jump) {
        Intent intent = new Intent();
        intent.putExtra(TYPE, type);
        intent.putExtra(JUMP, jump);
        intent.setClass(mContext, cls);
        return intent;
    }

    /**
     * Full form that also carries the product, order, coupon, discount and amount values. The
     * activity forwards these to the invest confirmation screen when mJump is JUMP_INVEST.
     */
    public static Intent getIntent(Context mContext, Class<?> cls, int type, int jump,
                                   String prodCode, String orderKey, String couponId,
                                   String discountId, String discountMoney, String money) {
        Intent intent = new Intent();
        intent.putExtra(TYPE, type);
        intent.putExtra(JUMP, jump);
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.putExtra(COUPON_ID, couponId);
        intent.putExtra(DISCOUNT_ID, discountId);
        intent.putExtra(DISCOUNT_MONEY, discountMoney);
        intent.putExtra(INVEST_MONEY, money);
        intent.setClass(mContext, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so anything the base class calls during its
        // own onCreate already sees mType, mJump and the purchase fields.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads intent values first. When the activity is being recreated, it then overwrites all
     * eight fields from the saved bundle, so the values saved in onSaveInstanceState win over the
     * original intent.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(TYPE, 0);
        mJump = getIntent().getIntExtra(JUMP, 0);
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mOrderKey = getIntent().getStringExtra(ORDER_KEY);
        mCouponId = getIntent().getStringExtra(COUPON_ID);
        mDiscountId = getIntent().getStringExtra(DISCOUNT_ID);
        mDiscountMoney = getIntent().getStringExtra(DISCOUNT_MONEY);
        mInvestMoney = getIntent().getStringExtra(INVEST_MONEY);

        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 for a missing key, and getString returns null, so a bundle
            // without these keys clears the fields rather than keeping the intent values.
            mType = savedInstanceState.getInt(TYPE);
            mJump = savedInstanceState.getInt(JUMP);
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
            mOrderKey = savedInstanceState.getString(ORDER_KEY);
            mCouponId = savedInstanceState.getString(COUPON_ID);
            mDiscountId = savedInstanceState.getString(DISCOUNT_ID);
            mDiscountMoney = savedInstanceState.getString(DISCOUNT_MONEY);
            mInvestMoney = savedInstanceState.getString(INVEST_MONEY);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mType is assigned only in handleExtra and never changes when a step completes, so the
        // value saved here is the step the screen was opened on.
        outState.putInt(TYPE, mType);
        outState.putInt(JUMP, mJump);
        outState.putString(PRODUCT_CODE, mProductCode);
        outState.putString(ORDER_KEY, mOrderKey);
        outState.putString(COUPON_ID, mCouponId);
        outState.putString(DISCOUNT_ID, mDiscountId);
        outState.putString(DISCOUNT_MONEY, mDiscountMoney);
        outState.putString(INVEST_MONEY, mInvestMoney);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_one_step);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_one_step);
        mTvTitle = (TextView) findViewById(R.id.tv_one_step_title);
        mIvAuthentication = (ImageView) findViewById(R.id.iv_one_step_authentication);
        mTvAuthentication = (TextView) findViewById(R.id.tv_one_step_authentication);
        mIvArrowOne = (ImageView) findViewById(R.id.iv_one_step_arrow_one);
        mIvBank = (ImageView) findViewById(R.id.iv_one_step_bank);
        mTvBank = (TextView) findViewById(R.id.tv_one_step_bank);
        mIvArrowTwo = (ImageView) findViewById(R.id.iv_one_step_arrow_two);
        mIvPassword = (ImageView) findViewById(R.id.iv_one_step_transaction_password);
        mTvPassword = (TextView) findViewById(R.id.tv_one_step_transaction_password);
        mScrollView = (MarqueTextView) findViewById(R.id.tv_scroll_text);
        mLlRealName = (LinearLayout) findViewById(R.id.ll_one_step_real_name);
        mBtnRealNameNext = (CircleProgressButton) findViewById(R.id.view_one_step_real_name_next);
        mRlRealName = (RelativeLayout) findViewById(R.id.rl_one_step_real_name);
        mEditRealName = (EditText) findViewById(R.id.et_one_step_real_name);
        mEditIdCard = (EditText) findViewById(R.id.et_one_step_id_card);
        mLlAddBank = (LinearLayout) findViewById(R.id.ll_one_step_add_bank);
        mInputViewBankNumber = (InputView) findViewById(R.id.view_one_step_add_bank_number);
        mIvBankIcon = (ImageView) findViewById(R.id.iv_one_step_bank_icon);
        mTvBankName = (TextView) findViewById(R.id.tv_one_step_bank_name);
        mViewBankTel = (InputWithCountDownView) findViewById(R.id.view_one_step_add_bank_tel);
        mInputViewBankCode = (InputView) findViewById(R.id.view_one_step_add_bank_auth_code);
        mTvBankLimit = (TextView) findViewById(R.id.tv_one_step_add_bank_limit);
        mBtnBankNext = (CircleProgressButton) findViewById(R.id.view_one_step_add_bank_submit);
        mTvBankTips = (TextView) findViewById(R.id.tv_one_step_add_bank_tips);
        mLlBankLimit = (LinearLayout) findViewById(R.id.ll_one_step_add_bank_limit);
        mLlSetTradePwd = (LinearLayout) findViewById(R.id.ll_one_step_set_trade_pwd);
        mInputViewPwdFirst = (InputView) findViewById(R.id.view_one_step_set_trade_pwd_first);
        mInputViewPwdSecond = (InputView) findViewById(R.id.view_one_step_set_trade_pwd_second);
        mBtnPwdConfirm = (CircleProgressButton) findViewById(R.id.view_one_step_set_trade_pwd_confirm);
    }

    @Override
    public void setViewData() {
        mInputViewBankNumber.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mViewBankTel.getInputView().setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mInputViewBankCode.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mInputViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInputViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTvBankLimit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 给限额数字加下划线
        mTvBankLimit.getPaint().setAntiAlias(true);// 去掉锯齿
        // The phone and code rows appear only after a new-card bind reply reports that the card is
        // not yet bound, and bankBind becomes 1.
        mViewBankTel.setVisibility(View.GONE);
        mInputViewBankCode.setVisibility(View.GONE);
        mTvBankTips.setVisibility(View.GONE);
        bankBind = 0;
        keyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.bindEditTextEvent(keyboardIdentity,mEditIdCard);

        // Indicator rule shared by all branches and the update methods: steps up to and including
        // the current one get the enable icon and blue text, and later steps get the unable icon
        // and gray text. For example, TYPE_ADD_BANK lights authentication and bank but leaves the
        // password step gray.
        if (mType == TYPE_REAL_NAME) {
            mRlRealName.setVisibility(View.VISIBLE);
            mLlAddBank.setVisibility(View.GONE);
            mLlSetTradePwd.setVisibility(View.GONE);
            mTvTitle.setText("身份信息确认");
            mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
            mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowOne.setImageResource(R.mipmap.icon_arrow_unable);
            mIvBank.setImageResource(R.mipmap.icon_bank_unable);
            mTvBank.setTextColor(getResources().getColor(R.color.product_progress_gary_color));
            mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_unable);
            mIvPassword.setImageResource(R.mipmap.icon_transaction_password_unable);
            mTvPassword.setTextColor(getResources().getColor(R.color.product_progress_gary_color));
            mScrollView.setText("监管部门规定，购买理财产品需提供实名信息以确保投资安全。");
        } else if (mType == TYPE_ADD_BANK) {
            mRlRealName.setVisibility(View.GONE);
            mLlAddBank.setVisibility(View.VISIBLE);
            mLlSetTradePwd.setVisibility(View.GONE);
            mTvTitle.setText("添加银行卡");
            mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
            mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowOne.setImageResource(R.mipmap.icon_arrow_enable);
            mIvBank.setImageResource(R.mipmap.icon_bank_enable);
            mTvBank.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_unable);
            mIvPassword.setImageResource(R.mipmap.icon_transaction_password_unable);
            mTvPassword.setTextColor(getResources().getColor(R.color.product_progress_gary_color));
            mScrollView.setText("您的实名信息已认证，购买理财产品需用本人银行卡，该卡用于理财投资使用。");
        } else if (mType == TYPE_SET_TRADE_PWD) {
            mRlRealName.setVisibility(View.GONE);
            mLlAddBank.setVisibility(View.GONE);
            mLlSetTradePwd.setVisibility(View.VISIBLE);
            mTvTitle.setText("设置交易密码");
            mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
            mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowOne.setImageResource(R.mipmap.icon_arrow_enable);
            mIvBank.setImageResource(R.mipmap.icon_bank_enable);
            mTvBank.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_enable);
            mIvPassword.setImageResource(R.mipmap.icon_transaction_password_enable);
            mTvPassword.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mScrollView.setText("设置交易密码，保证投资安全。");
        }

        // Requested for every starting type, even when the bank panel is hidden, so the limit text
        // and URL are ready if the flow reaches the bank step.
        requestBankCardLimit();
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditRealName.addTextChangedListener(textWatcher);
        mEditIdCard.addTextChangedListener(textWatcher);
        mBtnRealNameNext.setOnClickListener(noDoubleClickListener);
        mLlBankLimit.setOnClickListener(noDoubleClickListener);
        mInputViewBankNumber.addContentTextChangedListener(textWatcher);
        mViewBankTel.getInputView().addContentTextChangedListener(textWatcher);
        mInputViewBankCode.addContentTextChangedListener(textWatcher);
        mViewBankTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the length is checked: the number must be non-empty and exactly 11
                // characters. For example, a 10-character entry shows the toast and sends no
                // request; digit-only input relies on the number input type set in setViewData.
                if (StringHelper.notEmptyAndNull(mViewBankTel.getContentText())
                        && mViewBankTel.getContentText().length() == 11) {
                    requestBankCardAuthCode();
                } else {
                    Toast.makeText(OneStepActivity.this, "手机号码不符合规格", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBtnBankNext.setOnClickListener(noDoubleClickListener);
        mInputViewPwdFirst.addContentTextChangedListener(textWatcher);
        mInputViewPwdSecond.addContentTextChangedListener(textWatcher);
        mBtnPwdConfirm.setOnClickListener(noDoubleClickListener);
        // Returning false leaves the touch unconsumed, so the name field still gets its normal
        // touch handling after the custom keyboard is hidden.
        mEditRealName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardIdentity.hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Never reads its arguments. Every callback re-evaluates all button states from the current
     * field contents, which lets updateBankCardQuery call afterTextChanged(null) directly.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both name and ID must be non-empty; the content is not validated here, and any
            // format error comes back from the server reply.
            if (StringHelper.notEmptyAndNull(mEditRealName.getText().toString())
                    && StringHelper.notEmptyAndNull(mEditIdCard.getText().toString())) {
                mBtnRealNameNext.setEnabled(true);
            } else {
                mBtnRealNameNext.setEnabled(false);
            }

            // With bankBind 0, a non-empty card number plus a matched mBankCode is enough. With
            // bankBind 1, the phone and auth code must also be non-empty, so a card such as
            // 6222000011112222 with a matched bank stays disabled until both extra fields are
            // filled.
            if (bankBind == 0) {
                if (StringHelper.notEmptyAndNull(mInputViewBankNumber.getContentText())
                        && StringHelper.notEmptyAndNull(mBankCode)) {
                    mBtnBankNext.setEnabled(true);
                } else {
                    mBtnBankNext.setEnabled(false);
                }
            } else if (bankBind == 1) {
                if (StringHelper.notEmptyAndNull(mInputViewBankNumber.getContentText())
                        && StringHelper.notEmptyAndNull(mBankCode)
                        && StringHelper.notEmptyAndNull(mViewBankTel.getContentText())
                        && StringHelper.notEmptyAndNull(mInputViewBankCode.getContentText())) {
                    mBtnBankNext.setEnabled(true);
                } else {
                    mBtnBankNext.setEnabled(false);
                }
            }

            // The card query fires once per 8-digit prefix while no bank has been found. Typing
            // past 8 keeps the bank already found, while dropping below 8 clears mBankCode and
            // hides the bank views. That disables the next button again on the following edit.
            String cardNo = mInputViewBankNumber.getContentText();
            // Worked case: typing the eighth character of "12345678" with mBankCode empty and
            // mQueriedBin null stores "12345678" and sends the query. Typing a ninth character
            // keeps the same prefix, so neither branch runs while the reply is pending. Changing
            // one of the first eight characters sends a new query.
            if (StringHelper.notEmptyAndNull(cardNo) && cardNo.length() >= 8
                    && TextUtils.isEmpty(mBankCode) && !cardNo.substring(0, 8).equals(mQueriedBin)) {
                mQueriedBin = cardNo.substring(0, 8);
                requestBankCardQuery();
            } else if (TextUtils.isEmpty(cardNo) || cardNo.length() < 8) {
                mIvBankIcon.setVisibility(View.GONE);
                mTvBankName.setVisibility(View.GONE);
                mTvBankTips.setVisibility(View.GONE);
                mBankCode = "";
                mQueriedBin = null;
            }

            // Each password must be 6 to 18 characters long; equality is checked only on click.
            // For example, lengths 5 and 8 leave the button disabled, and 8 and 8 enable it.
            if (mInputViewPwdFirst.getContentText().length() >= 6 && mInputViewPwdFirst.getContentText().length() <= 18
                    && mInputViewPwdSecond.getContentText().length() >= 6 && mInputViewPwdSecond.getContentText().length() <= 18) {
                mBtnPwdConfirm.setEnabled(true);
            } else {
                mBtnPwdConfirm.setEnabled(false);
            }
        }
    };

    /**
     * The real-name and bank buttons are opened before their request starts. The password button
     * is opened only after the two entries match.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mBtnRealNameNext) {
                // clickOpen runs before the request is started. Each request's onCompleted or
                // onError, or its no-network branch, calls clickClose, so the button returns to
                // idle once the call ends.
                mBtnRealNameNext.clickOpen();
                requestRealName();
            } else if (v == mLlBankLimit) {
                // The URL comes from requestBankCardLimit; if that reply has not arrived or
                // failed, this click is ignored.
                if (StringHelper.notEmptyAndNull(mUrlBankLimit)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlBankLimit));
                }
            } else if (v == mBtnBankNext) {
                // The bank button is opened before branching, and each bind request closes it
                // again when its call returns or fails.
                mBtnBankNext.clickOpen();
                if (bankBind == 0) {
                    requestNewBankCardBind();
                } else if (bankBind == 1) {
                    requestBankCardBind();
                }
            } else if (v == mBtnPwdConfirm) {
                // Two different entries show a toast without opening the button or sending
                // anything.
                if (mInputViewPwdFirst.getContentText().equals(mInputViewPwdSecond.getContentText())) {
                    mBtnPwdConfirm.clickOpen();
                    requestSetTradePwd();
                } else {
                    Toast.makeText(OneStepActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * First bind attempt with the full card number passed through AppSafeHelper.encode and the
     * matched mBankCode. The button is closed in onNext or onError, and onCompleted does nothing.
     */
    private void requestNewBankCardBind() {
        try {
            NewCardBindAPI.requestNewBind(mContext, AppSafeHelper.encode(mInputViewBankNumber.getContentText()), mBankCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NewCardBindModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnBankNext.clickClose();
                            // A timeout is recognized by matching the exception's string form;
                            // other errors only close the button, with no message.
                            if (e.toString().contains("SocketTimeoutException")) {
                                Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(NewCardBindModel newCardBindModel) {
                            mBtnBankNext.clickClose();
                            mModelNewCardBind = newCardBindModel;
                            // A business success leads to updateNewCardBind, which splits again on
                            // bankBindStatus. A business failure shows the server's message and
                            // keeps the bank step open.
                            if (mModelNewCardBind.bizSucc) {
                                updateNewCardBind();
                            } else {
                                Toast.makeText(OneStepActivity.this, mModelNewCardBind.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the call, such as from encode, are printed and
            // swallowed here.
            e.printStackTrace();
        }
    }

    /**
     * A true bankBindStatus means the card is bound, and the screen moves to the password step
     * with the same view changes as updateBankCardBind. A false value reveals the phone and code
     * rows and sets bankBind to 1, so the next press sends requestBankCardBind. The stricter
     * button rule applies from the next edit onward.
     */
    private void updateNewCardBind() {
        if (mModelNewCardBind.bankBindStatus) {
            mRlRealName.setVisibility(View.GONE);
            mLlAddBank.setVisibility(View.GONE);
            mLlSetTradePwd.setVisibility(View.VISIBLE);
            mTvTitle.setText("设置交易密码");
            mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
            mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowOne.setImageResource(R.mipmap.icon_arrow_enable);
            mIvBank.setImageResource(R.mipmap.icon_bank_enable);
            mTvBank.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_enable);
            mIvPassword.setImageResource(R.mipmap.icon_transaction_password_enable);
            mTvPassword.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
            mScrollView.setText("设置交易密码，保证投资安全。");
        } else {
            mViewBankTel.setVisibility(View.VISIBLE);
            mInputViewBankCode.setVisibility(View.VISIBLE);
            bankBind = 1;
        }
    }

    /**
     * Sends both password entries, each passed through AppSafeHelper.encode, along with the
     * literal "1". Without a network it only toasts and closes the button. Otherwise the button is
     * closed in onCompleted or onError.
     */
    private void requestSetTradePwd() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            try {
                TradePwdAPI.requestTradePwdSetting(mContext,AppSafeHelper.encode(mInputViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mInputViewPwdSecond.getContentText()),"1").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TradePwdModel>() {
                            @Override
                            public void onCompleted() {
                                mBtnPwdConfirm.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mBtnPwdConfirm.clickClose();
                                // Any transport error gets the same generic retry toast, with no
                                // timeout distinction as in the other requests.
                                Toast.makeText(OneStepActivity.this, "设置交易密码失败，请重试！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(TradePwdModel tradePwdModel) {
                                mModelTradePwd = tradePwdModel;
                                // On business success the flow leaves through updateSetTradePwd.
                                // On failure the server message is shown and the password panel
                                // stays open for another try.
                                if (mModelTradePwd.bizSucc) {
                                    updateSetTradePwd();
                                } else {
                                    Toast.makeText(OneStepActivity.this, mModelTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnPwdConfirm.clickClose();
        }
    }

    private void updateSetTradePwd() {
        // Chooses the exit from mJump, which was read from the intent or saved bundle in
        // handleExtra.
        if (mJump == JUMP_INVEST) {
            // The guide stays open until the dispatch request ends; requestTradeDispatch closes it.
            requestTradeDispatch();
            return;
        } else if (mJump == JUMP_RECHARGE) {
            startActivity(RechargeActivity.getIntent(this, RechargeActivity.class));
        } else if (mJump == JUMP_WITH_DRAW) {
            startActivity(WithDrawActivity.getIntent(this, WithDrawActivity.class));
        }
        // For the other jump values finish() runs at once. A jump value other than JUMP_INVEST,
        // JUMP_RECHARGE or JUMP_WITH_DRAW, including the default 0, just closes the screen.
        finish();
    }

    /**
     * Creates a trade for mProductCode and mInvestMoney. With no network, or on any error, the
     * guide closes without opening another screen; the error path shows no message.
     */
    private void requestTradeDispatch() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            TradeDispatchAPI.requestTradeDispatch(mContext, mProductCode, mInvestMoney).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeDispatchModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            finish();
                        }

                        @Override
                        public void onNext(TradeDispatchModel tradeDispatchModel) {
                            mModelTradeDispatch = tradeDispatchModel;
                            if (mModelTradeDispatch.bizSucc) {
                                // The server's order key replaces the one from the intent before
                                // the confirmation screen is opened with the other purchase fields
                                // unchanged.
                                mOrderKey = mModelTradeDispatch.orderKey;
                                startActivity(ConfirmInvestDongfangActivity.getIntent(OneStepActivity.this, ConfirmInvestDongfangActivity.class,
                                        mProductCode, mOrderKey, mCouponId, mDiscountId, mDiscountMoney, mInvestMoney));
                                finish();
                            } else {
                                // FORCE_LOG_OUT gets a dialog whose button logs out and returns
                                // home. Any other failure shows the server message and closes the guide.
                                if (mModelTradeDispatch.errCode.equals("FORCE_LOG_OUT")) {
                                    // This branch does not call finish, so the guide stays open
                                    // behind the dialog until the dialog's button logs out.
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelTradeDispatch.errMsg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the name and ID text exactly as typed; unlike the card and password values, they are
     * not passed through AppSafeHelper.encode.
     */
    private void requestRealName() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            RealNameAPI.requestRealName(mContext, mEditRealName.getText().toString(), mEditIdCard.getText().toString()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RealNameModel>() {
                        @Override
                        public void onCompleted() {
                            mBtnRealNameNext.clickClose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnRealNameNext.clickClose();
                            if (e.toString().contains("SocketTimeoutException")) {
                                Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(RealNameModel realNameModel) {
                            mRealNameModel = realNameModel;
                            // On success, updateRealName moves to the bank step. On failure the
                            // server's message is shown and the button was already closed by
                            // onCompleted.
                            if (mRealNameModel.bizSucc) {
                                updateRealName();
                            } else {
                                Toast.makeText(OneStepActivity.this, mRealNameModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnRealNameNext.clickClose();
        }
    }

    /**
     * Shows the bank panel and lights the first two indicator steps, matching the TYPE_ADD_BANK
     * branch of setViewData.
     */
    private void updateRealName() {
        mRlRealName.setVisibility(View.GONE);
        mLlAddBank.setVisibility(View.VISIBLE);
        mLlSetTradePwd.setVisibility(View.GONE);
        mTvTitle.setText("添加银行卡");
        mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
        mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
        mIvArrowOne.setImageResource(R.mipmap.icon_arrow_enable);
        mIvBank.setImageResource(R.mipmap.icon_bank_enable);
        mTvBank.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
        mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_unable);
        mIvPassword.setImageResource(R.mipmap.icon_transaction_password_unable);
        mTvPassword.setTextColor(getResources().getColor(R.color.product_progress_gary_color));
        mScrollView.setText("您的实名信息已认证，购买理财产品需用本人银行卡，该卡用于理财投资使用。");
    }

    /**
     * Fetches the bank limit title and link. With no network or on an error nothing happens, so
     * the limit text keeps whatever the layout gives it and the limit row click stays inert.
     */
    private void requestBankCardLimit() {
        if (NetWorkHelper.isNetworkAvailable(this)) {
            BankCardLimitAPI.requestBankCardLimit(this).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BankCardLimitModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BankCardLimitModel bankCardLimitModel) {
                            mModelBankCard = bankCardLimitModel;
                            if (mModelBankCard.bizSucc) {
                                updateBankCardView();
                            } else {
                                Toast.makeText(OneStepActivity.this, mModelBankCard.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Stores the link opened by the limit row and shows the reply's title as the underlined limit
     * text.
     */
    private void updateBankCardView() {
        mUrlBankLimit = mModelBankCard.url;
        mTvBankLimit.setText(mModelBankCard.title);
    }

    /**
     * Queries the bank for the first 8 characters of the current card number, passed through
     * AppSafeHelper.encode. textWatcher only calls this when the number has at least 8 characters,
     * so the substring cannot go out of range there.
     */
    private void requestBankCardQuery() {
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            // No query was sent, so the prefix is cleared and the next edit with the same 8
            // characters tries again.
            mQueriedBin = null;
        } else {
            try {
                BankCardQueryAPI.requestBankQuery(
                        mContext, AppSafeHelper.encode(mInputViewBankNumber.getContentText().substring(0, 8)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BankCardQueryModel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Clearing the prefix lets the next edit retry the same prefix
                                // after a failure.
                                mQueriedBin = null;
                                if (e.toString().contains("SocketTimeoutException")) {
                                    Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(BankCardQueryModel bankCardQueryModel) {
                                mModelBankCardQuery = bankCardQueryModel;
                                // On a business failure mQueriedBin stays set and mBankCode stays
                                // empty. The same prefix is not queried again until the number is
                                // shortened below 8 characters or its first 8 characters change.
                                if (mModelBankCardQuery.bizSucc) {
                                    updateBankCardQuery();
                                } else {
                                    // FORCE_LOG_OUT opens a dialog whose button logs out and
                                    // returns home. The same handling appears in the auth code,
                                    // bind and dispatch replies.
                                    if (mModelBankCardQuery.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelBankCardQuery.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the matched bank's icon and name and records its code. Picasso shows the default bank
     * icon while loading and if the image fails.
     */
    private void updateBankCardQuery() {
        mIvBankIcon.setVisibility(View.VISIBLE);
        mTvBankName.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(mModelBankCardQuery.resData.bankIconUrl)
                .error(R.mipmap.ic_bank_default).placeholder(R.mipmap.ic_bank_default)
                .into(mIvBankIcon);
        mTvBankName.setText(mModelBankCardQuery.resData.bankName);
        mBankCode = mModelBankCardQuery.resData.bankCode;
        // A number typed or pasted in one go has no later edit, so the buttons are re-checked here.
        textWatcher.afterTextChanged(null);
        // The tips row shows the reply's deposit limit message; textWatcher hides it again when
        // the number drops below 8 characters.
        mTvBankTips.setVisibility(View.VISIBLE);
        mTvBankTips.setText(mModelBankCardQuery.depositLimitMsg);
    }

    /**
     * Sends the phone number as typed. The countdown starts only after a successful reply, so a
     * failed send leaves the countdown view clickable for another attempt.
     */
    private void requestBankCardAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            BankCardAuthCodeAPI.requestAuthCode(mContext, mViewBankTel.getContentText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BankCardAuthCodeModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.toString().contains("SocketTimeoutException")) {
                                Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(BankCardAuthCodeModel bankCardAuthCodeModel) {
                            mModelBankCardAuthCode = bankCardAuthCodeModel;
                            if (mModelBankCardAuthCode.bizSucc) {
                                mViewBankTel.getCountDownView().handleCountDown();
                                Toast.makeText(mContext, getResources().getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
                            } else {
                                if (mModelBankCardAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelBankCardAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Second bind attempt, used once bankBind is 1. It sends the encoded card number, mBankCode,
     * the phone and the auth code. The button is closed on no network, in onError and in onNext.
     */
    private void requestBankCardBind() {
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mBtnBankNext.clickClose();
        } else {
            try {
                BankCardBindAPI.requestBind(mContext, AppSafeHelper.encode(mInputViewBankNumber.getContentText()), mBankCode, mViewBankTel.getContentText(),
                        mInputViewBankCode.getContentText())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BankCardBindModel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mBtnBankNext.clickClose();
                                if (e.toString().contains("SocketTimeoutException")) {
                                    Toast.makeText(mContext, getString(R.string.toast_net_timeout), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(BankCardBindModel bankCardBindModel) {
                                mBtnBankNext.clickClose();
                                mModelBankCardBind = bankCardBindModel;
                                // A business success moves to the password step; the other
                                // failures show the server message and leave the form filled for
                                // another try.
                                if (mModelBankCardBind.bizSucc) {
                                    updateBankCardBind();
                                } else {
                                    if (mModelBankCardBind.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelBankCardBind.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the password panel and lights all three indicator steps, the same changes as the
     * bankBindStatus branch of updateNewCardBind and the TYPE_SET_TRADE_PWD branch of setViewData.
     */
    private void updateBankCardBind() {
        mRlRealName.setVisibility(View.GONE);
        mLlAddBank.setVisibility(View.GONE);
        mLlSetTradePwd.setVisibility(View.VISIBLE);
        mTvTitle.setText("设置交易密码");
        mIvAuthentication.setImageResource(R.mipmap.icon_authentication_enable);
        mTvAuthentication.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
        mIvArrowOne.setImageResource(R.mipmap.icon_arrow_enable);
        mIvBank.setImageResource(R.mipmap.icon_bank_enable);
        mTvBank.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
        mIvArrowTwo.setImageResource(R.mipmap.icon_arrow_enable);
        mIvPassword.setImageResource(R.mipmap.icon_transaction_password_enable);
        mTvPassword.setTextColor(getResources().getColor(R.color.app_color_bottom_blue));
        mScrollView.setText("设置交易密码，保证投资安全。");
    }
}
