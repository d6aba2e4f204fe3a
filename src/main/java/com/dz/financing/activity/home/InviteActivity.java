/*
 * Shows the user's invitation count and reward total and lets them share an invite link to WeChat
 * chat or WeChat Moments. Each onResume fetches the link data with RxJava on an I/O thread and
 * delivers it on the main thread. updateInviteLink copies a successful reply into two counters and
 * the share fields; a failed business result shows its error message instead. The rule button and
 * the bottom share dialog read those fields, so until a successful reply arrives the rule button
 * does nothing and sharing reports incomplete data. Share results come back through
 * umShareListener, and onActivityResult forwards activity results to UMShareAPI.
 */
package com.dz.financing.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.home.InviteLinkAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.InviteLinkModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邀请好友
 */

public class InviteActivity extends BaseSwipeActivity {


    private Toolbar mToolbar;

    private RelativeLayout mRlInviteNumber;//邀请总数
    private ImageView mIvInviteNumber;
    private TextView mTvInviteNumber;

    private RelativeLayout mRlInvitePrice;//奖励金额
    private ImageView mIvInvitePrice;
    private TextView mTvInvitePrice;

    private ImageView mIvInviteRule;//活动规则

    private ImageView mIvButton;//分享按钮

    /**
     * Holds the latest reply from the invite-link request, stored by onNext so updateInviteLink
     * can read it.
     */
    private InviteLinkModel mModelInviteLink;

    //分享信息
    private String mShareTitle;
    /**
     * These share fields stay null until the first successful reply and are overwritten on every
     * later one. The share buttons require title, description, icon and URL to all be non-empty.
     */
    private String mShareDesc;
    private String mShareUrl;
    private String mShareIcon;
    private String mShareDialogDes; //弹出的dialog的描述
    /**
     * Image location of the activity rules, passed to InviteRuleActivity; while it is null or
     * empty the rule button is inert.
     */
    private String mUrlRule;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_invite);

        mRlInviteNumber = (RelativeLayout) findViewById(R.id.rl_invite_number);
        mIvInviteNumber = (ImageView) findViewById(R.id.iv_invite_number);
        mTvInviteNumber = (TextView) findViewById(R.id.tv_invite_number);

        mRlInvitePrice = (RelativeLayout) findViewById(R.id.rl_invite_price);
        mIvInvitePrice = (ImageView) findViewById(R.id.iv_invite_price);
        mTvInvitePrice = (TextView) findViewById(R.id.tv_invite_price);

        mIvInviteRule = (ImageView) findViewById(R.id.iv_invite_rule);

        mIvButton = (ImageView) findViewById(R.id.iv_invite_button);
    }

    /**
     * Left empty because the content comes from requestShareLink, which onResume triggers each
     * time the screen returns to the foreground.
     */
    @Override
    public void setViewData() {
    }

    /**
     * 请求分享链接
     */
    private void requestShareLink() {
        // subscribeOn keeps the network call off the main thread, and observeOn brings onNext back
        // to it, which is needed because onNext updates TextViews. Completion and errors are not
        // handled, so after a failed request the screen keeps whatever it showed before.
        InviteLinkAPI.requestInviteLink(mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InviteLinkModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(InviteLinkModel inviteLinkModel) {
                        mModelInviteLink = inviteLinkModel;
                        // The model field is replaced even when bizSucc is false. In that case the
                        // views and share fields keep their old values and errMsg is shown.
                        if (mModelInviteLink.bizSucc) {
                            updateInviteLink();
                        } else {
                            Toast.makeText(InviteActivity.this, mModelInviteLink.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 更新界面
     */
    private void updateInviteLink() {
        mTvInviteNumber.setText(mModelInviteLink.invateNum);
        mTvInvitePrice.setText(mModelInviteLink.rewardNum);

        // Copies the share content out of the model; the dialog buttons check these values and
        // send them.
        mShareTitle = mModelInviteLink.title;
        mShareDesc = mModelInviteLink.desc;
        mShareIcon = mModelInviteLink.icon;
        mShareUrl = mModelInviteLink.url;

        mUrlRule = mModelInviteLink.activityRulesPic;

        mShareDialogDes = mModelInviteLink.appShareDesc;
    }

    @Override
    public void setClickEvent() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mRlInviteNumber.setOnClickListener(noDoubleClickListener);

        mRlInvitePrice.setOnClickListener(noDoubleClickListener);

        mIvInviteRule.setOnClickListener(noDoubleClickListener);

        mIvButton.setOnClickListener(noDoubleClickListener);
    }

    /**
     * One listener serves all four tappable views and tells them apart by comparing the clicked
     * view's reference.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mRlInviteNumber) {
                startActivity(InviteRecordActivity.getIntent(mContext , InviteRecordActivity.class));
            } else if (v == mRlInvitePrice) {
                startActivity(InvitePriceRecordActivity.getIntent(mContext , InvitePriceRecordActivity.class));
            } else if (v == mIvInviteRule) {
                // Guarded so that a tap before any successful reply, or after a reply with no
                // rules image, opens nothing.
                if (StringHelper.notEmptyAndNull(mUrlRule)){
                    startActivity(InviteRuleActivity.getIntent(mContext , InviteRuleActivity.class , mUrlRule));
                }
            } else if (v == mIvButton) {
                showInviteDialog();
            }
        }
    };

    /**
     * 弹出分享dialog
     */
    private void showInviteDialog() {
        // A new dialog is built on every tap of the share button; its button listeners reach it
        // through this final local.
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        //填充对话框的布局
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_invite, null);
        Window window = dialog.getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width together make the dialog a
        // full-width sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.dialogStyle);//设置显示动画
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距

        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(lp);

        dialog.setContentView(dialogView);

        LinearLayout mLlInviteWxCircle = (LinearLayout) dialogView.findViewById(R.id.ll_invite_dialog_wxcircle);

        LinearLayout mLlInviteWeChat = (LinearLayout) dialogView.findViewById(R.id.ll_invite_dialog_wechat);

        TextView mTvInviteText = (TextView) dialogView.findViewById(R.id.tv_invite_dialog_text);

        TextView mTvInviteCancel = (TextView) dialogView.findViewById(R.id.tv_invite_dialog_cancel);

        // The listeners and the description text are attached after show() and take effect on the
        // dialog that is already visible.
        dialog.show();

        mLlInviteWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // All four share values must be non-empty; otherwise a toast reports incomplete
                // data. Either way the dialog is dismissed, so the user has to reopen it to retry.
                if (StringHelper.notEmptyAndNull(mShareTitle) && StringHelper.notEmptyAndNull(mShareDesc)
                        && StringHelper.notEmptyAndNull(mShareIcon) && StringHelper.notEmptyAndNull(mShareUrl)) {
                    UMWeb umWeb = new UMWeb(mShareUrl);
                    umWeb.setDescription(mShareDesc);
                    umWeb.setThumb(new UMImage(InviteActivity.this, mShareIcon));
                    umWeb.setTitle(mShareTitle);
                    // Sends a web card (link, title, description, thumbnail) to WeChat chat; the
                    // outcome arrives through umShareListener.
                    new ShareAction(InviteActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(umWeb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    Toast.makeText(InviteActivity.this, "数据不全!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        mLlInviteWxCircle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringHelper.notEmptyAndNull(mShareTitle) && StringHelper.notEmptyAndNull(mShareDesc)
                        && StringHelper.notEmptyAndNull(mShareIcon) && StringHelper.notEmptyAndNull(mShareUrl)) {
                    UMWeb umWeb = new UMWeb(mShareUrl);
                    umWeb.setDescription(mShareDesc);
                    umWeb.setThumb(new UMImage(InviteActivity.this, mShareIcon));
                    umWeb.setTitle(mShareTitle);
                    // Same content as the chat button, differing only in the WEIXIN_CIRCLE target.
                    new ShareAction(InviteActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(umWeb)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    Toast.makeText(InviteActivity.this, "数据不全!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // This text may be null before a successful reply, and a TextView given null shows empty
        // text.
        mTvInviteText.setText(mShareDialogDes);

        mTvInviteCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 友盟分享的监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the platform's enum name, so a WEIXIN_FAVORITE result shows a saved message
            // and every other platform a shared message. The start, error and cancel callbacks
            // give no feedback.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(InviteActivity.this, " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(InviteActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Requesting again on every resume refreshes the counts when the user returns from the record
     * screens or from a share, at the cost of one request per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestShareLink();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI so the share SDK can process results from
        // flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
