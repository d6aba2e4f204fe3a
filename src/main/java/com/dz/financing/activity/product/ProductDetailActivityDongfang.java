/*
 * Shows one investment product's details. It takes a product code from the launching intent or the
 * saved state, fetches the product on every resume and on pull-to-refresh, and fills the header,
 * term, attachment rows and progress bar from the returned model. A background thread animates the
 * progress bar one percent at a time, and a generation counter stops older animations when the
 * data is reloaded. Tapping invest needs a logged-in user, then asks the server for the bank
 * account status, and either shows an account-opening dialog or opens the invest screen.
 * Attachment rows and the activity banner open web pages whose addresses come from the latest
 * response.
 */
package com.dz.financing.activity.product;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.mine.OpenBankAccountActivity;
import com.dz.financing.api.mine.QueryUserBankAccStatusAPI;
import com.dz.financing.api.product.ProductDetailAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.QueryUserBankAccStatusModel;
import com.dz.financing.model.product.ProductDetailModel;
import com.dz.financing.view.RotateTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailActivityDongfang extends BaseSwipeActivity {
    /**
     * Key for the product code, used both as the intent extra and as the saved-instance-state
     * entry, so a restored activity reloads the same product.
     */
    public final static String PRODUCT_CODE = "product_code";

    private PtrClassicFrameLayout mPtr;
    /**
     * Latest server response; replaced on each successful fetch and read by the progress animation
     * thread.
     */
    private ProductDetailModel mModelProductDetail;
    /**
     * Code this screen was opened with; sent to the detail request, the invest screen and the
     * account-opening screen.
     */
    private String mProductCode;
    private Toolbar mToolbar;
    private RelativeLayout mRlProductDetail;
    private RelativeLayout mRlProductRisk;
    private RelativeLayout mRlProductBidding;
    private LinearLayout mLlInvest;
    /**
     * Web page addresses for the first two attachment rows; each is only overwritten when the
     * response carries a non-empty value, so an older address survives a refresh that returns an
     * empty one.
     */
    private String mUrlDescription;
    private String mUrlRisk;
    private ProgressBar mProgress;
    /**
     * Product code taken from the response rather than from the intent; it is the only value
     * passed to the bid record screen.
     */
    private String mStringCode;
    /**
     * Percent currently shown on the progress label, counted up by the animation from zero.
     */
    private int currentStatue;

    /**
     * Pixel width of the progress bar, filled in once by a layout listener; it stays 0 until the
     * first layout pass.
     */
    private int width;
    /**
     * Pixels the percent label moves for each one-step increase of the progress bar.
     */
    private float scrollDistance;

    private TextView mTvProductName;
    private RotateTextView mTvLimitations;
    private TextView mTvRate;
    private TextView mTvAdd;
    private TextView mTvAddRate;
    private TextView mTvAddRatePercent;
    private TextView mTvTermNum;
    private TextView mTvTermType;
    private TextView mTvBeginNum;
    private TextView mTvDetail;
    private ImageView mIvDetail;
    private TextView mTvRisk;
    private ImageView mIvRisk;
    private TextView mTvBidding;
    private ImageView mIvBidding;
    private TextView mTvTotalPlan;
    private TextView mTvRepaymentMethods;
    private TextView mTvInterestDate;
    private TextView mTvRepaymentDate;
    private TextView mTvRestNum;
    private TextView mTvInvestType;
    private ImageView mIvTips;
    private ImageView mIvIncrease;
    private TextView mTvProgress;
    private double rate;
    /**
     * Login and share flags for the activity banner, compared against "0" and "1" when the banner
     * is tapped.
     */
    private String mTipLogin;
    private String mTipShare;
    private String mTipId;
    private ImageView mIvFullTips;
    private String mUrlActivity;
    private SimpleDraweeView mViewGif;
    /**
     * Running horizontal offset of the percent label; reset to 0 before each new animation.
     */
    private float currentPosition;
    private int tvWidth;
    /**
     * Most recent account-opening dialog; kept so the resume-time account check can dismiss it.
     */
    private AlertDialog alertDialog;
    private TextView mTvRecruitmentPeriod;
    /**
     * Volatile because the animation thread reads it while the UI thread increments it; any
     * increment makes running animations stop.
     */
    private volatile int mAnimGeneration;

    /**
     * The class is passed in by the caller; only the product code is stored as an extra.
     */
    public static Intent getIntent(Context context, Class<?> cls, String productCode) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the product code before super.onCreate so it is already set when the base
        // activity's own setup runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The saved state, when present, takes precedence over the launching intent.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
        }
        // Always returns false; the only effect is setting mProductCode.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PRODUCT_CODE, mProductCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the product code again in case it was lost while the activity was in the
        // background.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_product_detail_dongfang);
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar_dongfang_product_detail);

        mTvProductName = findViewById(R.id.tv_dongfang_product_detail_name);
        mTvLimitations = findViewById(R.id.tv_dongfang_product_detail_limitations);
        mTvRate = findViewById(R.id.tv_dongfang_product_detail_rate);
        mTvAdd = findViewById(R.id.tv_dongfang_product_detail_add);
        mTvAddRate = findViewById(R.id.tv_dongfang_product_detail_add_rate);
        mTvAddRatePercent = findViewById(R.id.tv_dongfang_product_detail_add_rate_percent);
        mTvTermNum = findViewById(R.id.tv_dongfang_product_detail_term_num);
        mTvTermType = findViewById(R.id.tv_dongfang_product_detail_term_type);
        mTvBeginNum = findViewById(R.id.tv_dongfang_product_detail_begin_num);

        mRlProductDetail = findViewById(R.id.rl_dongfang_product_detail_project);
        mTvDetail = findViewById(R.id.tv_dongfang_product_detail_project);
        mIvDetail = findViewById(R.id.iv_dongfang_product_detail_project);

        mRlProductRisk = findViewById(R.id.rl_dongfang_product_detail_risk);
        mTvRisk = findViewById(R.id.tv_dongfang_product_detail_risk);
        mIvRisk = findViewById(R.id.iv_dongfang_product_detail_risk);

        mRlProductBidding = findViewById(R.id.rl_dongfang_product_detail_bidding);
        mTvBidding = findViewById(R.id.tv_dongfang_product_detail_bidding);
        mIvBidding = findViewById(R.id.iv_dongfang_product_detail_bidding);

        mPtr = findViewById(R.id.ptr_dongfang_product_detail);

        mTvTotalPlan = findViewById(R.id.tv_dongfang_product_detail_total_plan);
        mTvRepaymentMethods = findViewById(R.id.tv_dongfang_product_detail_repayment_methods);
        mTvInterestDate = findViewById(R.id.tv_dongfang_product_detail_interest_date);
        mTvRepaymentDate = findViewById(R.id.tv_dongfang_product_detail_repayment_date);

        mLlInvest = findViewById(R.id.ll_dongfang_product_detail_invest);
        mTvRestNum = findViewById(R.id.tv_dongfang_product_detail_rest_num);

        mProgress = findViewById(R.id.progress_bar_item_dongfang_product_detail);
        mTvInvestType = findViewById(R.id.tv_dongfang_product_detail_invest_type);

        mIvTips = findViewById(R.id.iv_dongfang_product_detail_tip);
        mIvIncrease = findViewById(R.id.iv_product_detail_increase);
        mTvProgress = findViewById(R.id.tv_progress_precent_dongfang_product_detail);
        mIvFullTips = findViewById(R.id.iv_product_detail_full_tip);
        mViewGif = findViewById(R.id.view_product_detail_gif);
        mTvRecruitmentPeriod = findViewById(R.id.tv_dongfang_product_detail_recruitment_period);
    }

    @Override
    public void setViewData() {
        final ViewTreeObserver vto2 = mProgress.getViewTreeObserver();
        // The progress bar has no width until it is laid out, so the width is read on the first
        // global layout and the listener removes itself so it runs only once.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = mProgress.getWidth();
            }
        });
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull gesture start a refresh only when the content view is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator is stopped inside requestProductDetail on every outcome:
                // no network, error or response.
                requestProductDetail();
            }
        });
    }

    @Override
    public void setClickEvent() {
        // All these views share one listener that tells them apart by identity; the
        // no-double-click base ignores rapid repeat taps.
        mRlProductDetail.setOnClickListener(noDoubleClickListener);
        mRlProductRisk.setOnClickListener(noDoubleClickListener);
        mRlProductBidding.setOnClickListener(noDoubleClickListener);
        mLlInvest.setOnClickListener(noDoubleClickListener);
        mIvTips.setOnClickListener(noDoubleClickListener);
        mViewGif.setOnClickListener(noDoubleClickListener);
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Attachment rows open web pages only when the last response gave an address;
            // otherwise a toast reports a bad address.
            if (v == mRlProductDetail) {
                // 项目描述
                if (StringHelper.notEmptyAndNull(mUrlDescription)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlDescription));
                } else {
                    Toast.makeText(ProductDetailActivityDongfang.this, "地址错误!", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mRlProductRisk) {
                // 风险须知
                if (StringHelper.notEmptyAndNull(mUrlRisk)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlRisk));
                } else {
                    Toast.makeText(ProductDetailActivityDongfang.this, "地址错误!", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mRlProductBidding) {
                // 投标记录
                if (StringHelper.notEmptyAndNull(mStringCode)) {
                    // The bid record row needs the code from the response, so it cannot open
                    // before a detail fetch has succeeded.
                    startActivity(BidRecordActivity.getIntent(mContext, BidRecordActivity.class, mStringCode));
                } else {
                    Toast.makeText(ProductDetailActivityDongfang.this, "产品编号错误!", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mLlInvest) {
                // A stored user id counts as logged in; only then is the account status checked,
                // with type 1 meaning the result drives navigation.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(mContext))) {
                    if (StringHelper.notEmptyAndNull(mProductCode)) {
                        //判断用户是否开户
                        queryUserBankAccStatus(1);
                    } else {
                        Toast.makeText(ProductDetailActivityDongfang.this, "产品编号错误!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a user id, a stored phone number sends the user to the password
                    // screen, and without one to the phone entry screen.
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(mContext))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(mContext, InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
                    }
                }
            } else if (v == mIvTips) {
                // The banner needs all four values from the response; if any is empty, or a flag
                // is neither "0" nor "1", the tap does nothing.
                if (StringHelper.notEmptyAndNull(mTipId) && StringHelper.notEmptyAndNull(mTipLogin)
                        && StringHelper.notEmptyAndNull(mTipShare) && StringHelper.notEmptyAndNull(mUrlActivity)) {
                    // Login flag "0" opens the page for anyone; "1" requires a stored user id
                    // first.
                    if (mTipLogin.equals("0")) {
                        if (mTipShare.equals("0")) {
                            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlActivity));
                        } else if (mTipShare.equals("1")) {
                            // Share flag "1" opens the same page with the extra "1" and the
                            // activity id added.
                            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                                    mUrlActivity, "1", mTipId));
                        }
                    } else if (mTipLogin.equals("1")) {
                        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(mContext))) {
                            if (mTipShare.equals("0")) {
                                startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlActivity));
                            } else if (mTipShare.equals("1")) {
                                startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                                        mUrlActivity, "1", mTipId));
                            }
                        } else {
                            Toast.makeText(mContext, "请先登录!", Toast.LENGTH_SHORT).show();
                            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(mContext))) {
                                startActivity(InputLoginPwdHasLoginActivity.getIntent(mContext, InputLoginPwdHasLoginActivity.class));
                            } else {
                                startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
                            }
                        }
                    }
                }
            } else if (v == mViewGif) {
                // The animated banner follows exactly the same rules as the static banner above,
                // since only one of the two is visible at a time.
                if (StringHelper.notEmptyAndNull(mTipId) && StringHelper.notEmptyAndNull(mTipLogin)
                        && StringHelper.notEmptyAndNull(mTipShare) && StringHelper.notEmptyAndNull(mUrlActivity)) {
                    if (mTipLogin.equals("0")) {
                        if (mTipShare.equals("0")) {
                            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlActivity));
                        } else if (mTipShare.equals("1")) {
                            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                                    mUrlActivity, "1", mTipId));
                        }
                    } else if (mTipLogin.equals("1")) {
                        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(mContext))) {
                            if (mTipShare.equals("0")) {
                                startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mUrlActivity));
                            } else if (mTipShare.equals("1")) {
                                startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class,
                                        mUrlActivity, "1", mTipId));
                            }
                        } else {
                            Toast.makeText(mContext, "请先登录!", Toast.LENGTH_SHORT).show();
                            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(mContext))) {
                                startActivity(InputLoginPwdHasLoginActivity.getIntent(mContext, InputLoginPwdHasLoginActivity.class));
                            } else {
                                startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
                            }
                        }
                    }
                }
            }
        }
    };

    private void requestProductDetail() {
        // Without a network the request is skipped, but the refresh indicator is still stopped so
        // the pull header does not stay open.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mPtr.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on an I/O thread and its result is delivered on the main thread, so
            // the callbacks below may touch views directly.
            ProductDetailAPI.requestProductDetail(mContext, mProductCode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ProductDetailModel>() {
                                   @Override
                                   public void onCompleted() {

                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       // Errors only stop the indicator and show a generic toast;
                                       // the current screen contents stay as they were.
                                       mPtr.refreshComplete();
                                       Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                                   }

                                   @Override
                                   public void onNext(ProductDetailModel productDetailModel) {
                                       mPtr.refreshComplete();
                                       mModelProductDetail = productDetailModel;
                                       // A successful response updates the whole screen; a
                                       // business failure leaves the previous data in place.
                                       if (mModelProductDetail.bizSucc) {
                                           updateProductDetail();
                                       } else {
                                           // FORCE_LOG_OUT shows a dialog whose button logs out
                                           // and returns home; any other error code just shows the
                                           // server message.
                                           if (mModelProductDetail.errCode.equals("FORCE_LOG_OUT")) {
                                               DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                                   @Override
                                                   public void onNoDoubleClick(View v) {
                                                       logoutAndToHome(mContext);
                                                       DialogHelper.dismissTwoDeviceDialog();
                                                   }
                                               });
                                           } else {
                                               Toast.makeText(mContext, mModelProductDetail.errMsg, Toast.LENGTH_SHORT).show();
                                           }
                                       }
                                   }
                               }
                    );
        }
    }

    private void updateProductDetail() {
        // Type "1" shows a static image and type "2" an animated one with autoplay; both need a
        // non-empty image address, and any other type leaves both views as they were.
        if (StringHelper.notEmptyAndNull(mModelProductDetail.androidImgType) && StringHelper.notEmptyAndNull(mModelProductDetail.activityImgUrl)) {
            if (mModelProductDetail.androidImgType.equals("1")) {
                mViewGif.setVisibility(View.GONE);
                mIvTips.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(mModelProductDetail.activityImgUrl).into(mIvTips);
            } else if (mModelProductDetail.androidImgType.equals("2")) {
                mViewGif.setVisibility(View.VISIBLE);
                mIvTips.setVisibility(View.GONE);
                Uri uri = Uri.parse(mModelProductDetail.activityImgUrl);
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).setAutoPlayAnimations(true).build();
                mViewGif.setController(draweeController);
            }
        }

        mTvRecruitmentPeriod.setText(mModelProductDetail.muJiTime);
        
        mTipLogin = mModelProductDetail.loginState;
        mTipShare = mModelProductDetail.shareState;
        mTipId = mModelProductDetail.activityId;

        // Attachment positions are fixed: 0 is the project description, 1 is the risk notice, 2 is
        // the bid record.
        if (StringHelper.notEmptyAndNull(mModelProductDetail.attachment.get(0).contentUrl)) {
            mUrlDescription = mModelProductDetail.attachment.get(0).contentUrl;
        }
        if (StringHelper.notEmptyAndNull(mModelProductDetail.attachment.get(1).contentUrl)) {
            mUrlRisk = mModelProductDetail.attachment.get(1).contentUrl;
        }
        if (StringHelper.notEmptyAndNull(mModelProductDetail.code)) {
            mStringCode = mModelProductDetail.code;
        }
        if (StringHelper.notEmptyAndNull(mModelProductDetail.activityUrl)) {
            mUrlActivity = mModelProductDetail.activityUrl;
        }

        // 投资按钮
        if (mModelProductDetail.percentInt.equals("100")) {
            mLlInvest.setEnabled(false);
        } else {
            mLlInvest.setEnabled(true);
        }

        mTvProductName.setText(mModelProductDetail.name);
        // The limitation badge with its amount is shown only for products marked as newer.
        if (mModelProductDetail.newer) {
            mTvLimitations.setVisibility(View.VISIBLE);
            mTvLimitations.setText(mModelProductDetail.limitAmount);
        } else {
            mTvLimitations.setVisibility(View.GONE);
        }



        // A whole rate shows without decimals: "9.0" shows "9", "8.9" shows "8.9". A non-numeric
        // value makes parseDouble throw.
        double v = Double.parseDouble(mModelProductDetail.nhsy);
        int d = (int) v;
        mTvRate.setText(d == v ? d + "" : v + "");
        // When the product has a raised rate, the increase icon, the add label and the extra rate
        // are shown; the percent sign view stays hidden in both cases.
        if (mModelProductDetail.raise) {
            mIvIncrease.setVisibility(View.VISIBLE);
            mTvAdd.setVisibility(View.VISIBLE);
            mTvAddRate.setVisibility(View.VISIBLE);
            mTvAddRate.setText(mModelProductDetail.extraAddRate);
            mTvAddRatePercent.setVisibility(View.GONE);
        } else {
            mIvIncrease.setVisibility(View.GONE);
            mTvAdd.setVisibility(View.GONE);
            mTvAddRate.setVisibility(View.GONE);
            mTvAddRatePercent.setVisibility(View.GONE);
        }

        mTvTermNum.setText(mModelProductDetail.period);
        // Units "Y", "D" and "M" map to year, day and month labels; any other unit leaves the
        // previous label text.
        switch (mModelProductDetail.periodUnit) {
            case "Y":
                mTvTermType.setText("年");
                break;
            case "D":
                mTvTermType.setText("天");
                break;
            case "M":
                mTvTermType.setText("个月");
                break;
        }
        mTvBeginNum.setText(mModelProductDetail.minAmount);
        mTvDetail.setText(mModelProductDetail.attachment.get(0).title);
        Picasso.with(mContext).load(mModelProductDetail.attachment.get(0).iconUrl).into(mIvDetail);
        mTvRisk.setText(mModelProductDetail.attachment.get(1).title);
        Picasso.with(mContext).load(mModelProductDetail.attachment.get(1).iconUrl).into(mIvRisk);
        mTvBidding.setText(mModelProductDetail.attachment.get(2).title);
        Picasso.with(mContext).load(mModelProductDetail.attachment.get(2).iconUrl).into(mIvBidding);
        mTvTotalPlan.setText(mModelProductDetail.totalAmount);
        mTvRepaymentMethods.setText(mModelProductDetail.repayType);
        mTvInterestDate.setText(mModelProductDetail.profitDate);
        mTvRepaymentDate.setText(mModelProductDetail.repayDate);

        mTvRestNum.setText("剩余金额 " + mModelProductDetail.avaiableAmount + " 元");

        // Incrementing here stops any animation still running from an earlier load, even when the
        // new state shows no animation.
        mAnimGeneration++;
        // Repaying, repaid and sold-out states show a label with an empty bar; every other state
        // shows the invest label and animates the bar from zero.
        if (mModelProductDetail.saleState.equals("BACKING")) {
            mTvInvestType.setText("还款中");
            mProgress.setProgress(0);
        } else if (mModelProductDetail.saleState.equals("BACKED")) {
            mTvInvestType.setText("已还款");
            mProgress.setProgress(0);
        } else if (mModelProductDetail.saleState.equals("FINISH")) {
            mTvInvestType.setText("售完");
            mProgress.setProgress(0);
        } else {
            mTvInvestType.setText("立即投资");
            // The counters must be reset before initAchieve, since the animation adds to them one
            // step at a time.
            currentStatue = 0;
            currentPosition = 0;
            mProgress.setProgress(0);
            initAchieve();
        }

        // The full-bid tip image appears only while the product is still on sale and the response
        // gives an image address.
        if (mModelProductDetail.saleState.equals("BACKING")
                || mModelProductDetail.saleState.equals("BACKED")
                || mModelProductDetail.saleState.equals("FINISH")) {
            mIvFullTips.setVisibility(View.GONE);
        } else {
            if (StringHelper.notEmptyAndNull(mModelProductDetail.fullBidTips)) {
                mIvFullTips.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(mModelProductDetail.fullBidTips).into(mIvFullTips);
            } else {
                mIvFullTips.setVisibility(View.GONE);
            }
        }
    }

    private void initAchieve() {
        // 逐步增加进度条并移动百分比文字
        final int generation = ++mAnimGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One progress step moves the label by width divided by the bar's maximum. With a
                // maximum of 100 and a width of 600 px this is 6 px per percent. It is computed
                // once, from whatever width the layout listener has stored by then.
                scrollDistance = (float) ((1 / (double) mProgress.getMax()) * width);
                // The loop posts one step per percent; at "45" it posts 45 steps about 20 ms
                // apart, roughly 0.9 s in total.
                int percent = Integer.parseInt(mModelProductDetail.percentInt);
                for (int i = 0; i < percent && generation == mAnimGeneration; i++) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != mAnimGeneration) {
                                return;
                            }
                            // Each step raises the bar and the label text together, so the label
                            // always matches the bar.
                            mProgress.incrementProgressBy(1);
                            currentStatue++;
                            mTvProgress.setText(currentStatue + "%");
                            tvWidth = mTvProgress.getWidth();
                            currentPosition = currentPosition + scrollDistance;
                            // The label moves only while its right edge stays inside the bar minus
                            // the right padding. With width 600, label width 60 and no padding it
                            // stops moving at offset 540, while the count keeps rising.
                            if (tvWidth + currentPosition <= width - mTvProgress.getPaddingRight()) {
                                // The 10 px is subtracted from the running offset to position the
                                // label.
                                mTvProgress.setTranslationX((float) (currentPosition - 10));
                            }
                        }
                    });
                    try {
                        // The pause between steps sets the animation speed; an interrupt is
                        // printed and the loop continues.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Type 1 is the invest tap, where the result chooses between the account dialog and the invest
     * screen; type 2 is the resume-time check, which only manages an open dialog.
     */
    private void queryUserBankAccStatus(final int type) {//判断用户是否开户
        QueryUserBankAccStatusAPI.queryUserBankAccStatus(this)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryUserBankAccStatusModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the user-started check reports errors, so the automatic check on
                        // resume fails silently.
                        if (type == 1) {
                            Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(QueryUserBankAccStatusModel queryUserBankAccStatusModel) {
                        String userId = UserInfoHelper.getUserId(ProductDetailActivityDongfang.this);
                        // Status 0 for a logged-in user leads to the account-opening dialog; any
                        // other status, or no user id, lets the invest flow go on.
                        if (StringHelper.notEmptyAndNull(userId) && queryUserBankAccStatusModel.getStatus() == 0) {

                            if (type == 1) {

                                showDialog();//弹出弹窗
                            } else if (type == 2) {
                                // On resume with status still 0, any dialog still open is closed;
                                // a new one appears only on the next invest tap.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }


                        } else {
                            if (type == 1) {
                                startActivity(InvestDongfangActivity.getIntent(mContext, InvestDongfangActivity.class, mProductCode));
                            } else if (type == 2) {
                                // On resume with any other result, an open dialog is closed and
                                // the details are fetched again; with no dialog, nothing happens.
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                    requestProductDetail();
                                }

                            }

                        }

                    }
                });
    }

    public void showDialog() {

        // Each call builds a new dialog and replaces the stored reference; tapping outside it
        // closes it.
        alertDialog = new AlertDialog.Builder(this, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(true);//点击外部可取消
        // The dialog is shown before its window content is set, because an AlertDialog installs
        // its own layout when it is first shown and would replace earlier content.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_queryuserbankaccstatus);
        ImageView buttonOpen = (ImageView) window.findViewById(R.id.buttonOpen);
        ImageView buttonDelete = (ImageView) window.findViewById(R.id.buttonDelate);
        buttonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account screen with type 4 and the product code under "cord"; the
                // dialog stays open until the resume-time check or the close button dismisses it.
                Intent intent = new Intent(ProductDetailActivityDongfang.this, OpenBankAccountActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("cord", mProductCode);
                startActivity(intent);
            }
        });
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing only dismisses the dialog; no request is made.
                alertDialog.dismiss();

            }
        });
    }

    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find())
            return matcher.group(0);
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return to the screen, so details come back fresh after
        // leaving for login, account opening or investing.
        requestProductDetail();
        // The type 2 check updates or closes the account dialog that may still be open after
        // returning from the account-opening screen.
        queryUserBankAccStatus(2);
    }
}
