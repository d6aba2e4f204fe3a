/*
 * Account settings screen: it shows the user's identity, bank-card, risk-rating and version state,
 * and it routes each row tap to a follow-up screen, web page, dialog or store listing. Each
 * onResume fires three independent network requests (account details, version info and
 * bank-account status), and their responses fill the views and the URL and update fields. The
 * shared click listener reads those fields later, so several rows do nothing until the matching
 * response has arrived. The real-name and bank rows first ask the server for a security check, and
 * only that response decides which screen opens.
 */
package com.dz.financing.activity.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.AddBankActivity;
import com.dz.financing.activity.accountCenter.AddressActivity;
import com.dz.financing.activity.accountCenter.EducationActivity;
import com.dz.financing.activity.accountCenter.PasswordActivity;
import com.dz.financing.activity.accountCenter.RealNameActivity;
import com.dz.financing.activity.accountCenter.SetTradePwdActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.mine.OpenBankAccountActivity;
import com.dz.financing.api.mine.QueryUserBankAccStatusAPI;
import com.dz.financing.api.more.AccountCenterAPI;
import com.dz.financing.api.more.SecutiryCheckAPI;
import com.dz.financing.api.more.VersionAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.AppHelper;
import com.dz.financing.helper.DataCleanManager;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.mine.QueryUserBankAccStatusModel;
import com.dz.financing.model.more.AccountCenterModel;
import com.dz.financing.model.more.SecurityCheckModel;
import com.dz.financing.model.more.VersionModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类名：账号管理页面
 */
public class AccountCenterNewActivity extends BaseSwipeActivity {

    private Button mBtnLogout;
    private Toolbar mToolbar;
    private TextView mTvPhoneNum;
    private RelativeLayout mRlRealName;
    private TextView mTvRealName;
    private ImageView mIvRealNameArrow;
    private RelativeLayout mRlId;
    private TextView mTvId;
    private ImageView mIvIdArrow;
    private RelativeLayout mRlBank;
    private TextView mTvBank;
    private ImageView mIvBankArrow;
    private RelativeLayout mRlAddress;
    private RelativeLayout mRlPassword;
    private RelativeLayout mRlRisk;
    private TextView mTvRisk;
    private RelativeLayout mRlEducation;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlHelp;
    private RelativeLayout mRlGood;
    private RelativeLayout mRlClean;
    private TextView mTvData;
    private RelativeLayout mRlVersion;
    private ImageView mIvUpdate;
    private TextView mTvVersion;
    private ImageView mIvVersionArrow;
    /**
     * Latest account-details response; updateAccountCenter reads from it, and it is replaced on
     * every successful response.
     */
    private AccountCenterModel mModelAccountCenter;
    private VersionModel mModelVersion;
    /**
     * Set by updateVersion from the last version response; the version row and showUpdateDialog
     * read these, so all stay at their defaults until that response arrives.
     */
    private boolean update;
    private boolean forceUpdate;
    private String url;
    /**
     * Page addresses copied from the version response, not the account one; the help and about
     * rows stay inert while these are null or empty.
     */
    private String mUrlHelpCenter;
    private String mUrlAboutUs;
    private String content;
    /**
     * Last security-check response, kept so updateSecurityCheck can read its pageCode after the
     * request has finished.
     */
    private SecurityCheckModel mModelSecurityCheck;
    /**
     * Filled by updateVersion; educationPolicyUrl below is filled by updateAccountCenter, so the
     * two pages depend on different requests.
     */
    private String investorEvaluateUrl;
    private String educationPolicyUrl;
    private RelativeLayout bankAccountRelativeLayout;
    private TextView bankAccountTextView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_center_new);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No launch extras are read here; the method returns false without touching the bundle.
        return false;
    }

    @Override
    public void findViewById() {
        mBtnLogout = (Button) findViewById(R.id.btn_account_center_logout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_account_center_new);

        mTvPhoneNum = (TextView) findViewById(R.id.tv_account_center_phone_num);
        mRlRealName = (RelativeLayout) findViewById(R.id.rl_account_center_real_name);
        mTvRealName = (TextView) findViewById(R.id.tv_account_center_real_name);
        mIvRealNameArrow = (ImageView) findViewById(R.id.iv_account_center_real_name_arrow);
        mRlId = (RelativeLayout) findViewById(R.id.rl_account_center_id);
        mTvId = (TextView) findViewById(R.id.tv_account_center_id);
        mIvIdArrow = (ImageView) findViewById(R.id.iv_account_center_id_arrow);
        mRlBank = (RelativeLayout) findViewById(R.id.rl_account_center_bank);
        mTvBank = (TextView) findViewById(R.id.tv_account_center_bank);
        mIvBankArrow = (ImageView) findViewById(R.id.iv_account_center_bank_arrow);

        mRlAddress = (RelativeLayout) findViewById(R.id.rl_account_center_address);

        mRlPassword = (RelativeLayout) findViewById(R.id.rl_account_center_password);

        mRlRisk = (RelativeLayout) findViewById(R.id.rl_account_center_risk);
        mTvRisk = (TextView) findViewById(R.id.tv_account_center_risk);

        mRlEducation = (RelativeLayout) findViewById(R.id.rl_account_center_education);

        mRlAbout = (RelativeLayout) findViewById(R.id.rl_account_center_about);

        mRlHelp = (RelativeLayout) findViewById(R.id.rl_account_center_help);

        mRlGood = (RelativeLayout) findViewById(R.id.rl_account_center_good);

        mRlClean = (RelativeLayout) findViewById(R.id.rl_account_center_clean);
        mTvData = (TextView) findViewById(R.id.tv_account_center_clean);

        mRlVersion = (RelativeLayout) findViewById(R.id.rl_account_center_version);
        mIvUpdate = (ImageView) findViewById(R.id.iv_account_center_version_update);
        mTvVersion = (TextView) findViewById(R.id.tv_account_center_version);
        mIvVersionArrow = (ImageView) findViewById(R.id.iv_account_center_version_arrow);
        bankAccountRelativeLayout = (RelativeLayout) findViewById(R.id.bankAccountRelativeLayout);
        bankAccountTextView = (TextView) findViewById(R.id.bankAccountTextView);
    }

    @Override
    public void setViewData() {
        try {
            // Prefixing "" turns whatever getTotalCacheSize returns into a string for setText; if
            // the size lookup throws, the label keeps its layout text.
            mTvData.setText("" + DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setClickEvent() {
        // The toolbar's navigation icon just closes this screen.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Every row shares one listener that tells rows apart by view identity; mRlId is never
        // registered, so the phone-number row has no tap action.
        mRlRealName.setOnClickListener(noDoubleClickListener);
        mRlBank.setOnClickListener(noDoubleClickListener);
        mRlAddress.setOnClickListener(noDoubleClickListener);
        mRlPassword.setOnClickListener(noDoubleClickListener);
        mRlRisk.setOnClickListener(noDoubleClickListener);
        mRlEducation.setOnClickListener(noDoubleClickListener);
        mRlAbout.setOnClickListener(noDoubleClickListener);
        mRlHelp.setOnClickListener(noDoubleClickListener);
        mRlGood.setOnClickListener(noDoubleClickListener);
        mRlClean.setOnClickListener(noDoubleClickListener);
        mRlVersion.setOnClickListener(noDoubleClickListener);
        mBtnLogout.setOnClickListener(noDoubleClickListener);
        bankAccountRelativeLayout.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Each branch compares the tapped view by reference with a field; a view not listed
            // here falls through and nothing happens.
            if(v==mRlRealName){
                // The real-name row does not navigate straight away. It asks for a security check
                // of type "1", and updateSecurityCheck opens the screen when the reply succeeds.
                // Once the user is verified, updateAccountCenter disables this row, so taps stop
                // reaching here.
                requestSecurityCheck("1");
            }else if(v==mRlBank){
                // Bank-card row: a security check of type "2", whose pageCode later chooses
                // between the real-name and add-card screens.
                requestSecurityCheck("2");
            }else if(v==mRlAddress){
                startActivity(AddressActivity.getIntent(mContext, AddressActivity.class));
            }else if(v==mRlPassword){
                startActivity(PasswordActivity.getIntent(mContext, PasswordActivity.class));
            }else if(v==mRlRisk){
                // Without a rating URL from the version response, a tap on the risk row is
                // silently ignored.
                if(StringHelper.notEmptyAndNull(investorEvaluateUrl)){
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,investorEvaluateUrl));
                }
            }else if(v==mRlEducation){
                // If the account response gave an education URL, the page opens as H5; otherwise
                // the built-in EducationActivity is the fallback.
                if(StringHelper.notEmptyAndNull(educationPolicyUrl)){
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,educationPolicyUrl));
                }else{
                    startActivity(EducationActivity.getIntent(mContext,EducationActivity.class));
                }
            }else if(v==mRlAbout){
                if(StringHelper.notEmptyAndNull(mUrlAboutUs)){
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,mUrlAboutUs));
                }
            }else if(v==mRlHelp){
                if(StringHelper.notEmptyAndNull(mUrlHelpCenter)){
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,mUrlHelpCenter));
                }
            }else if(v==mRlGood){
                giveMeFive();
            }else if(v==mRlClean){
                showClearDialog();
            }else if(v==mRlVersion){
                // The version row responds only when the last version response reported an update;
                // otherwise the tap is ignored.
                if(update){
                    showUpdateDialog();
                }
            }else if(v==mBtnLogout){
                // Logging out needs confirmation: the dialog's confirm handler logs out first,
                // then dismisses the shared dialog through DialogHelper.
                DialogHelper.showLogoutDialog(mContext, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        logoutAndToHome(mContext);
                        DialogHelper.dismissLogoutDialog();
                    }
                });
            } else if (v == bankAccountRelativeLayout) {
                // Type 2 means the status reply should navigate rather than relabel; onResume uses
                // type 1 for the label.
                queryUserBankAccStatus(2);
            }
        }
    };

    /**
     * 跳转到应用市场
     */
    private void giveMeFive() {
        try{
            // Builds a store link for this app's own package id, and NEW_TASK opens the store in
            // its own task. If no installed app handles market: links, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + AppHelper.getPackageName(mContext));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(mContext, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示清理缓存对话框
     */
    private void showClearDialog() {
        // An outside tap cannot close the dialog. The custom layout is set only after show(),
        // because AlertDialog installs its own content when first shown and would replace a layout
        // set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_clear);
        TextView mTvClose = (TextView) window.findViewById(R.id.tv_clear_close);
        TextView mTvConfirm = (TextView) window.findViewById(R.id.tv_clear_confirm);
        mTvClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cache is cleared first and its size measured again afterwards, so the label
                // shows the total after clearing. If measuring throws, the toast may already have
                // shown while the label stays unchanged, and the dialog is still dismissed.
                DataCleanManager.clearAllCache(mContext);
                try {
                    Toast.makeText(mContext, "缓存清理成功", Toast.LENGTH_SHORT).show();
                    mTvData.setText("" + DataCleanManager.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 展示更新对话框
     */
    private void showUpdateDialog() {
        // Uses the platform AlertDialog, not the support one, with the same
        // show-before-setContentView order so the custom layout is not overwritten.
        final android.app.AlertDialog mDialog = new android.app.AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.update_dialog);

        Button mBtnForceUpdate = (Button) mDialog.getWindow().findViewById(R.id.btnForceUpdate);
        Button mBtnCancel = (Button) mDialog.getWindow().findViewById(R.id.btnCancel);
        Button mBtnOK = (Button) mDialog.getWindow().findViewById(R.id.btnOK);
        RelativeLayout mRlButton = (RelativeLayout) mDialog.getWindow().findViewById(R.id.rlButton);
        TextView mTvContent = (TextView) mDialog.getWindow().findViewById(R.id.tvContent);

        mTvContent.setText(content);
        // Forced update: the dialog cannot be cancelled with back, and only the single force
        // button is visible. Otherwise the cancel/OK pair is shown and the dialog can be
        // cancelled.
        if(forceUpdate){
            mDialog.setCancelable(false);
            mRlButton.setVisibility(View.GONE);
            mBtnForceUpdate.setVisibility(View.VISIBLE);
        }else{
            mDialog.setCancelable(true);
            mRlButton.setVisibility(View.VISIBLE);
            mBtnForceUpdate.setVisibility(View.GONE);
        }
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // OK opens the update URL in whatever handles ACTION_VIEW. Any failure to parse or launch
        // is caught and ignored, and the dialog is dismissed either way.
        mBtnOK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {

                }
                mDialog.dismiss();
            }
        });
        // The force button never dismisses the dialog, and with cancel disabled it stays up after
        // the browser returns.
        mBtnForceUpdate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String str = "";

                    if (!url.contains("http://") && !url.contains("https://")) {
                        str = "http://" + url;
                    } else {
                        str = url;
                    }
                    Uri content_url = Uri.parse(str);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume means returning from the real-name, add-card or
        // account-opening screens shows the new state. The three requests run in parallel, and
        // their replies may arrive in any order.
        requestAccountCenter();
        requestVersion();
        queryUserBankAccStatus(1);
        super.onResume();
    }

    /**
     * 请求账号管理页面
     */
    private void requestAccountCenter() {
        // When offline, the request is skipped and a toast is shown; views and fields keep their
        // previous values.
        if(!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }else{
            AccountCenterAPI
                    .requestAccountCenter(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountCenterModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" produce a toast;
                            // every other failure is silent and leaves the screen as it was.
                            if(e.toString().contains("server_update")){
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountCenterModel accountCenterModel) {
                            mModelAccountCenter = accountCenterModel;
                            // A reply with bizSucc refreshes the views. A FORCE_LOG_OUT code shows
                            // the two-device dialog, whose confirm logs out. Any other code shows
                            // the server's errMsg.
                            if(mModelAccountCenter.bizSucc){
                                updateAccountCenter();
                            }else{
                                if(mModelAccountCenter.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext, mModelAccountCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新账号管理页面内容
     */
    private void updateAccountCenter() {
        // Verified users see name and certificate number, with the arrow hidden and the row
        // disabled; unverified users get a tappable prompt.
        if(mModelAccountCenter.realNameState){
            mIvRealNameArrow.setVisibility(View.GONE);
            mTvRealName.setText(mModelAccountCenter.realName+" "+mModelAccountCenter.certNo);
            mRlRealName.setEnabled(false);
        }else{
            mIvRealNameArrow.setVisibility(View.VISIBLE);
            mTvRealName.setText("立即认证");
            mRlRealName.setEnabled(true);
        }

        // The ID row always shows the phone number read-only. The same number fills the header and
        // is cached through UserInfoHelper on each successful refresh.
        mIvIdArrow.setVisibility(View.GONE);
        mTvId.setText(mModelAccountCenter.cell);
        mTvPhoneNum.setText(mModelAccountCenter.cell);
        UserInfoHelper.saveUserCell(this, mModelAccountCenter.cell);
        mRlId.setEnabled(false);

        // A bound card shows its bank name and locks the row; otherwise the row invites binding
        // and stays tappable.
        if(mModelAccountCenter.bindCardState){
            mTvBank.setText(mModelAccountCenter.bankName);
            mIvBankArrow.setVisibility(View.GONE);
            mRlBank.setEnabled(false);
        }else{
            mTvBank.setText("绑定银行卡");
            mIvBankArrow.setVisibility(View.VISIBLE);
            mRlBank.setEnabled(true);
        }

        mTvRisk.setText(mModelAccountCenter.investorEvaluateResult);

        // Overwritten on each refresh, so if a later reply carries no URL the education row falls
        // back to the built-in screen.
        educationPolicyUrl = mModelAccountCenter.educationPolicyUrl;

    }

    /**
     * 请求版本更新
     */
    private void requestVersion() {
        if(!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }else{
            // Sends the installed version so the server can decide whether an update exists. The
            // same reply also carries page URLs, which are used regardless of update status.
            VersionAPI
                    .requestVersion(mContext, AppHelper.getVersion(mContext))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VersionModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(e.toString().contains("server_update")){
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(VersionModel versionModel) {
                            // Same reply handling as the account request: success stores fields,
                            // FORCE_LOG_OUT shows the dialog, and any other code shows errMsg.
                            mModelVersion = versionModel;
                            if(mModelVersion.bizSucc){
                                updateVersion();
                            }else{
                                if(mModelVersion.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext, mModelVersion.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新版本
     */
    private void updateVersion(){
        // All fields are copied together, so a reply without update info still replaces the help,
        // about and rating URLs, possibly with null.
        update = mModelVersion.update;
        forceUpdate = mModelVersion.forceUpdate;
        url = mModelVersion.url;
        mUrlHelpCenter = mModelVersion.helpCenterUrl;
        mUrlAboutUs = mModelVersion.aboutUsUrl;
        content = mModelVersion.msg;
        investorEvaluateUrl = mModelVersion.investorEvaluateUrl;
        // Update available: show the badge and arrow in place of the version text. Otherwise show
        // the installed version with no arrow, matching the click handler, which ignores taps when
        // update is false.
        if(update){
            mIvUpdate.setVisibility(View.VISIBLE);
            mTvVersion.setVisibility(View.GONE);
            mIvVersionArrow.setVisibility(View.VISIBLE);
        }else{
            mIvUpdate.setVisibility(View.GONE);
            mTvVersion.setVisibility(View.VISIBLE);
            mTvVersion.setText(AppHelper.getVersion(mContext));
            mIvVersionArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 请求安全校验
     */
    private void requestSecurityCheck(final String reqType) {
        if(!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }else{
            // reqType is sent to the server and also captured for onNext, so the reply is handled
            // according to which row was tapped.
            SecutiryCheckAPI
                    .requestSecutiryCheck(mContext, reqType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SecurityCheckModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(e.toString().contains("server_update")){
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(SecurityCheckModel securityCheckModel) {
                            // Stored in a field rather than passed along, because
                            // updateSecurityCheck reads pageCode from mModelSecurityCheck.
                            mModelSecurityCheck = securityCheckModel;
                            if(mModelSecurityCheck.bizSucc){
                                updateSecurityCheck(reqType);
                            }else{
                                if(mModelSecurityCheck.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext, mModelSecurityCheck.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 根据安全校验返回参数进行页面跳转
     */
    private void updateSecurityCheck(String reqType){
        // Type "1" always opens the real-name screen. For type "2", a pageCode of "2" routes to
        // real-name first, and any other pageCode opens the add-card screen. Unknown types do
        // nothing.
        switch (reqType){
            case "1":
                startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                break;
            case "2":
                if(mModelSecurityCheck.pageCode.equals("2")){
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else{
                    startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                }
                break;
            case "3":
                if(mModelSecurityCheck.pageCode.equals("2")){
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                }else if(mModelSecurityCheck.pageCode.equals("3")){
                    DialogHelper.showBankAuthDialog(mContext);
                }else{
                    startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看用户开户状态
     */
    private void queryUserBankAccStatus(final int type) {
        // Unlike the other requests, a failure here decides its toast after the fact by checking
        // the network. The type parameter picks between relabelling (1) and navigating (2) once
        // the status arrives.
        QueryUserBankAccStatusAPI
                .queryUserBankAccStatus(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryUserBankAccStatusModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On the resume refresh, errors are dropped without a toast, so the label keeps
                    // whatever text it last had. Unlike the other requests, this one runs without a network check.
                    @Override
                    public void onError(Throwable e) {
                        if (type != 1) {
                            Toast.makeText(mContext, getResources().getString(NetWorkHelper.isNetworkAvailable(mContext) ? R.string.toast_server_error : R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(QueryUserBankAccStatusModel queryUserBankAccStatusModel) {
                        // The user id is read fresh for each reply instead of being cached on the
                        // activity.
                        String userId = UserInfoHelper.getUserId(AccountCenterNewActivity.this);
                        // Only a non-empty user id together with status 0 takes the first branch.
                        // For example, an empty id with status 0 goes to the else branch: the
                        // label shows yes_open and a tap opens the depository screen.
                        if (StringHelper.notEmptyAndNull(userId) && queryUserBankAccStatusModel.getStatus() == 0) {
                            //0 未开通 1 已开通
                            if (type == 1) {
                                bankAccountTextView.setText(getString(R.string.no_open));
                            } else {
                                Intent intent = new Intent(AccountCenterNewActivity.this, OpenBankAccountActivity.class);
                                // The extra "type" is set to 2 for OpenBankAccountActivity; this
                                // screen does not read it back.
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            }
                        } else {
                            //未登录和已开户打一样
                            if (type == 1) {
                                bankAccountTextView.setText(getString(R.string.yes_open));
                            } else {
                                // A tap when the account is open, or when no user id is stored,
                                // goes to OpenTheDepositoryActivity rather than the
                                // account-opening flow.
                                startActivity(OpenTheDepositoryActivity.getIntent(mContext, OpenTheDepositoryActivity.class));

                            }
                        }
                    }
                });
    }
}
