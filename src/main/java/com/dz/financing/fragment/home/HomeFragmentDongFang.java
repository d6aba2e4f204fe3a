/*
 * Renders the home screen from three network responses: a banner list, three tip entries for the
 * sign-in, risk and invite tiles, and one recommended product. Each response arrives on the main
 * thread through RxJava and is kept in fields, such as mListBanner, mUrlOne or mModelRecommend. A
 * single click listener reads those fields later, so taps made before a response arrives either do
 * nothing or show a toast. All three requests run on first setup, on pull-to-refresh and when the
 * fragment becomes visible again; onResume reloads only the tips and recomputes the red points.
 * Several actions require login: a non-empty stored user id counts as logged in, and otherwise the
 * user is sent to a password page if a phone number is stored, or to a phone entry page if not.
 * setViewData and setClickEvent dereference the views bound in findViewById, so that binding must
 * happen first.
 */
package com.dz.financing.fragment.home;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.RankH5Activity;
import com.dz.financing.activity.home.InviteActivity;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.dz.financing.api.home.HomeBannerAPI;
import com.dz.financing.api.home.HomeRecommendAPI;
import com.dz.financing.api.home.HomeTipAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.event.GoToProductListEvent;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.HomeBannerModel;
import com.dz.financing.model.home.HomeRecommendModel;
import com.dz.financing.model.home.HomeTipModel;
import com.dz.financing.view.mzbanner.MZBannerView;
import com.dz.financing.view.mzbanner.MZHolderCreator;
import com.dz.financing.view.mzbanner.MZViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页 东方版
 */
public class HomeFragmentDongFang extends BaseFragment {

    /**
     * Pull-to-refresh container. Each request's callbacks call refreshComplete on it, so whichever
     * response returns first ends the refresh animation.
     */
    private PtrClassicFrameLayout mPtr;
    /**
     * Banner carousel. Its built-in indicator is hidden in setViewData, and the dots are drawn by
     * hand into mViewIndicator instead.
     */
    private MZBannerView mViewBanner;
    private LinearLayout mViewIndicator;        //viewpager 指示器
    private RelativeLayout mRlGuide;    //签到
    private ImageView mIvGuide;
    /**
     * Shown by onResume until the sign-in tile has been opened once and a non-empty flag has been
     * stored through UserInfoHelper.saveUserHasSign.
     */
    private ImageView mIvSignRedPoint;
    private TextView mTvGuideTitle;
    private RelativeLayout mRlRisk;     //风险声明
    private ImageView mIvRisk;
    private TextView mTvRiskTitle;
    private RelativeLayout mRlInvite;   //邀请
    private ImageView mIvInvite;
    private TextView mTvInvite;
    private ImageView mIvInviteRedPoint;

    private RelativeLayout mRlRank;       //排行榜
    private ImageView mIvRank;
    private TextView mTvRank;
    private ImageView mIvRankRedPoint;

    private TextView mTvProductName;
    private TextView mTvRate;   //比率
    private TextView mTvAdd;    //增长
    private TextView mTvAddRate;    //增长比率
    /**
     * Clicks go to this image, but updateRecommend toggles the visibility of its parent view, so
     * the image and its frame appear or disappear together.
     */
    private ImageView mIvRedPackets;    //"领"字图标
    private ImageView mIvProductTag;    //产品标签
    private ImageView mIvInvest;    //开始投资
    private TextView mTvInvestmentTerm; //投资期限
    private TextView mTvBeginNumber;    //起投金额
    private TextView mTvTimeUnit;   //投资期限(月/天)
    /**
     * Animated counterpart of mIvRedPackets. updateRecommend shows exactly one of the two,
     * depending on the response's image type.
     */
    private SimpleDraweeView mViewGif;  //动图

    //bannderData
    private List<HomeBannerModel.ListObjectItem> mListBanner = new ArrayList<>();
    private HomeBannerModel mModelBanner;   //banner接口返回的数据
    /**
     * Lets updateBanner attach its page change listener only once. Without it, each refresh would
     * add another listener to the same ViewPager.
     */
    private boolean isFirst = true; //是否首次加载banner

    /**
     * Index 0 is the unselected dot and index 1 the selected dot; both indicator loops use them in
     * that order.
     */
    private int[] mIndicatorRes = { //轮播指示图
            R.drawable.app_home_indicator_normal,
            R.drawable.app_home_indicator_selected};

    /**
     * Last position reported by onPageSelected. It is always reduced modulo the banner count
     * before use, so with 3 banners, position 7 highlights dot 1.
     */
    private int mCurrentItem = 0;   //初始化ViewPager位置
    /**
     * One ImageView per banner, kept in the same order as mListBanner, so index i in one list
     * matches index i in the other.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>();
    private boolean mIsAutoPlay = true;     //设置轮播

    private HomeTipModel mModelHomeTip;     //签到、风险、邀请文言
    /**
     * Taken from tip entry 0 and read by the sign-in tile. It stays null until a tip response with
     * at least three entries has arrived.
     */
    private String mUrlOne;
    private String mIdOne;
    private String mShareStateOne;
    /**
     * Taken from tip entry 1 and read by the risk tile under the same null rule as entry 0.
     */
    private String mUrlTwo;
    private String mIdTwo;
    private String mShareStateTwo;
    /**
     * Taken from tip entry 2. The rank tile opens mUrlThree.
     */
    private String mUrlThree;
    private String mIdThree;
    private String mShareStateThree;

    /**
     * These three fields are filled from the recommend response in updateRecommend, not from the
     * tip response. Together with redPacketUrl they gate clicks on both the static red-packet
     * image and the animated one.
     */
    private String mTipId;  //首页标题id
    private String mTipLogin;   //首页标题是否登陆
    private String mTipShare;   //首页标题是否分享
    /**
     * Replaced by every recommend response, including failed ones, so the invest click checks
     * bizSucc rather than only checking for null.
     */
    private HomeRecommendModel mModelRecommend; //产品数据
    /**
     * Assigned only just before the re-invest dialog opens; the dialog's tip row reads it.
     */
    private String mUrlReInvest;
    private String redPacketUrl;    //红包活动链接

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home_dongfang;
    }

    @Override
    public void findViewById(View view) {
        mRlGuide = view.findViewById(R.id.rl_home_newer_guide);
        mIvGuide = view.findViewById(R.id.iv_home_newer_guide);
        mTvGuideTitle = view.findViewById(R.id.tv_home_newer_title);
        mIvSignRedPoint = view.findViewById(R.id.iv_home_sign_point);
        mRlRisk = view.findViewById(R.id.rl_home_risk);
        mIvRisk = view.findViewById(R.id.iv_home_newer_risk);
        mTvRiskTitle = view.findViewById(R.id.tv_home_risk_title);
        mRlInvite = view.findViewById(R.id.rl_home_newer_invite);
        mIvInvite = view.findViewById(R.id.iv_home_newer_invite);
        mTvInvite = view.findViewById(R.id.tv_home_invite_title);
        mIvInviteRedPoint = view.findViewById(R.id.iv_home_invite_point);
        mTvProductName = view.findViewById(R.id.tv_home_product_title);
        mIvProductTag = view.findViewById(R.id.iv_home_product_tag);
        mTvRate = view.findViewById(R.id.tv_home_product_rate);
        mIvRedPackets = view.findViewById(R.id.iv_home_product_red_packets);
        mTvInvestmentTerm = view.findViewById(R.id.tv_home_product_investment_term);
        mTvBeginNumber = view.findViewById(R.id.tv_home_product_begin_number);
        mIvInvest = view.findViewById(R.id.iv_home_product_invest);
        mTvAdd = view.findViewById(R.id.tv_home_product_add);
        mTvAddRate = view.findViewById(R.id.tv_home_product_add_rate);
        mTvTimeUnit = view.findViewById(R.id.tv_home_product_unit);

        mPtr = view.findViewById(R.id.ptr_home_dongfang);
        mViewIndicator = view.findViewById(R.id.ll_home_viewpager_indicator);
        mRlRank = view.findViewById(R.id.rl_home_newer_rank);
        mIvRank = view.findViewById(R.id.iv_home_newer_rank);
        mTvRank = view.findViewById(R.id.tv_home_rank_title);
        mIvRankRedPoint = view.findViewById(R.id.iv_home_rank_point);
        mViewBanner = view.findViewById(R.id.view_mz_banner_home);
        mViewGif = view.findViewById(R.id.view_home_gif);
    }

    @Override
    public void setViewData() {
        mViewBanner.setIndicatorVisible(false);
        // Stops horizontal swipes on the banner from being taken as a pull-down gesture.
        mPtr.disableWhenHorizontalMove(true);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the content cannot scroll further up, meaning the
                // page is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts all three requests together. The first response to arrive ends the
                // refresh, and the others update their parts of the page as they come in.
                requestBanner();
                requestTip();
                requestRecommend();
            }
        });

        //使ViewPager滑动时不自动播放
        mViewBanner.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press or drag counts only if it falls within the band between the ViewPager's
                // left offset and the same offset from the right screen edge. With a left of 40 px
                // on a 1080 px screen, x values from 40 up to 1039 clear mIsAutoPlay, and lifting
                // the finger sets it again.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL: {
                        int paddingLeft = mViewBanner.getViewPager().getLeft();
                        float touchX = motionEvent.getRawX();
                        if (touchX >= paddingLeft
                                && touchX < getScreenWidth(getContext()) - paddingLeft) {
                            mIsAutoPlay = false;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        mIsAutoPlay = true;
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and swiping keeps working.
                return false;
            }
        });

        requestBanner();
        requestTip();
        requestRecommend();
    }

    //获取屏幕宽度（像素）
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        return width;
    }

    @Override
    public void onResume() {
        // Recomputes the three red points from the flags stored by the click handlers, reloads
        // only the tip entries, and restarts the banner that onPause stopped.
        super.onResume();

        // The invite flag is written when the invite tile opens InviteActivity for a logged-in
        // user. Any non-empty stored value hides the dot.
        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserHasInvite(getContext()))) {   //已经点过
            mIvInviteRedPoint.setVisibility(View.GONE);
        } else {
            mIvInviteRedPoint.setVisibility(View.VISIBLE);
        }

        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserHasRank(getContext()))) {
            mIvRankRedPoint.setVisibility(View.GONE);
        } else {
            mIvRankRedPoint.setVisibility(View.VISIBLE);
        }

        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserHasSign(getContext()))) {
            mIvSignRedPoint.setVisibility(View.GONE);
        } else {
            mIvSignRedPoint.setVisibility(View.VISIBLE);
        }

        requestTip();
        mViewBanner.start();
        mIsAutoPlay = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestBanner();
            requestTip();
            requestRecommend();
        }
    }

    /**
     * 展示监管提示窗弹窗
     */
    private void showSuperviseDialog() {
        // Requires mModelRecommend to be set, because the text comes from its displayContent.
        // updateRecommend calls this only when canDisPlayContent is true.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(),
                R.style.RedPacketDialogStyle).create();
        // A tap outside closes this notice, unlike the re-invest dialog, which can be closed only
        // through its own controls.
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is replaced. setContentView on the window
        // afterwards swaps out the default AlertDialog layout for the custom one.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_supervise);

        TextView mTvButton;
        TextView mTvText;

        mTvButton = window.findViewById(R.id.tv_supervise_dialog_button);
        mTvText = window.findViewById(R.id.tv_supervise_dialog_text);
        // Turns the literal text u3000u3000 into two full-width spaces, and the two-character
        // escape sequences backslash-r and backslash-n into real line breaks, before the text is
        // displayed.
        mTvText.setText(mModelRecommend.displayContent.replace("u3000u3000","　　").replace("\\r\\n","\r\n"));

        mTvButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void setClickEvent() {

        mRlGuide.setOnClickListener(noDoubleClickListener);
        mRlRisk.setOnClickListener(noDoubleClickListener);
        mIvInvest.setOnClickListener(noDoubleClickListener);
        mIvRedPackets.setOnClickListener(noDoubleClickListener);
        mRlInvite.setOnClickListener(noDoubleClickListener);
        mRlRank.setOnClickListener(noDoubleClickListener);
        mViewGif.setOnClickListener(noDoubleClickListener);

        mViewBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // An empty list means no banner response has arrived yet, so taps are ignored.
                if (mListBanner != null && mListBanner.size() > 0) {
                    // A page opens anything only when both contentUrl and loginState are
                    // non-empty. A loginState other than "0" or "1", or a shareState other than
                    // "0" or "1", makes the tap do nothing.
                    if (StringHelper.notEmptyAndNull(mListBanner.get(position).contentUrl)
                            && StringHelper.notEmptyAndNull(mListBanner.get(position).loginState)) {
                        if (mListBanner.get(position).loginState.equals("0")) {//不需登录

                            //跳转到H5页面显示活动详情
                            if (mListBanner.get(position).shareState.equals("0")) {     //无需分享
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, mListBanner.get(position).contentUrl));
                            } else if (mListBanner.get(position).shareState.equals("1")) {  //需要分享
                                // The sharing variant also passes "1" and the banner id, so the H5
                                // page gets the id to share alongside the URL.
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, mListBanner.get(position).contentUrl,
                                        "1", mListBanner.get(position).bannerId));
                            }

                        } else if (mListBanner.get(position).loginState.equals("1")) {//需要登录
                            // A non-empty stored user id is the logged-in test used by every
                            // login-gated action in this class.
                            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                                //跳转到H5页面显示活动详情
                                if (mListBanner.get(position).shareState.equals("0")) {     //无需分享
                                    startActivity(CommonH5Activity.getIntent(getContext(),
                                            CommonH5Activity.class, mListBanner.get(position).contentUrl));
                                } else if (mListBanner.get(position).shareState.equals("1")) {  //需要分享
                                    startActivity(CommonH5Activity.getIntent(getContext(),
                                            CommonH5Activity.class, mListBanner.get(position).contentUrl,
                                            "1", mListBanner.get(position).bannerId));
                                }

                            } else {    //未登录

                                Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                                // A stored phone number means the user has logged in before, so
                                // only the password page is needed. Without one, the flow starts
                                // at phone entry.
                                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                                    startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                            InputLoginPwdHasLoginActivity.class));
                                } else {
                                    startActivity(InputPhoneActivity.getIntent(getContext(),
                                            InputPhoneActivity.class));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 重复点击事件处理类
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {

            if (view == mRlGuide) {     //签到
                // The sign-in tile requires login. The "hasSign" flag is stored whenever the URL,
                // id and share state are all present, even when the share state is neither "0" nor
                // "1" and no page opens.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                    if (StringHelper.notEmptyAndNull(mUrlOne) && StringHelper.notEmptyAndNull(mIdOne)
                            && StringHelper.notEmptyAndNull(mShareStateOne)) {

                        if (mShareStateOne.equals("0")) {   //0代表无需分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, mUrlOne));
                        } else if (mShareStateOne.equals("1")) {    //1代表需要分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, mUrlOne, "1", mIdOne));
                        }
                        UserInfoHelper.saveUserHasSign(getContext(), "hasSign");
                    }
                } else {    //未登录

                    Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(),
                                InputPhoneActivity.class));
                    }
                }
            } else if (view == mRlRisk) {   //风险

                // The risk tile needs no login. It does nothing until the tip response has filled
                // all three values for entry 1.
                if (StringHelper.notEmptyAndNull(mUrlTwo) && StringHelper.notEmptyAndNull(mIdTwo)
                        && StringHelper.notEmptyAndNull(mShareStateTwo)) {

                    if (mShareStateTwo.equals("0")) {    //0代表无需分享
                        startActivity(CommonH5Activity.getIntent(getContext(),
                                CommonH5Activity.class, mUrlTwo));
                    } else if (mShareStateTwo.equals("1")) {    //1代表需要分享
                        startActivity(CommonH5Activity.getIntent(getContext(),
                                CommonH5Activity.class, mUrlTwo, "1", mIdTwo));
                    }
                }

            } else if (view == mIvInvest) {     //开始投资
                // Opens the detail page for the product code only after a successful recommend
                // response. Before that, or after a failed response, it shows the product code
                // error toast.
                if (mModelRecommend != null && mModelRecommend.bizSucc) {     //请求到数据

                    //跳转到产品详情
                    startActivity(ProductDetailActivityDongfang.getIntent(getContext(),
                            ProductDetailActivityDongfang.class, mModelRecommend.code));
                } else {    //未请求到数据
                    Toast.makeText(getContext(),"产品编号错误!",Toast.LENGTH_SHORT).show();
                }
            } else if (view == mIvRedPackets) { //领红包

                // The red-packet target needs all four values from the last recommend response.
                // mTipLogin "0" opens the page directly, "1" adds the login check, and any other
                // value does nothing.
                if (StringHelper.notEmptyAndNull(mTipId) && StringHelper.notEmptyAndNull(mTipLogin)
                        && StringHelper.notEmptyAndNull(mTipShare)
                        && StringHelper.notEmptyAndNull(redPacketUrl)) {

                    if (mTipLogin.equals("0")) {   //不需登录
                        //跳转到H5页面显示活动详情
                        if (mTipShare.equals("0")) {  //无需分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, redPacketUrl));
                        } else if (mTipShare.equals("1")) {     //需要分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, redPacketUrl, "1", mTipId));
                        }
                    } else if (mTipLogin.equals("1")) {    //需要登录
                        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                            //跳转到H5页面显示活动详情
                            if (mTipShare.equals("0")) {  //无需分享
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, redPacketUrl));
                            } else if (mTipShare.equals("1")) {     //需要分享
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, redPacketUrl, "1", mTipId));
                            }
                        } else {    //未登录

                            Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                                startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                        InputLoginPwdHasLoginActivity.class));
                            } else {
                                startActivity(InputPhoneActivity.getIntent(getContext(),
                                        InputPhoneActivity.class));
                            }
                        }
                    }
                }
            } else if (view == mViewGif) {  //领红包动图

                // Same rules as the static red-packet image. The animated view is simply the other
                // way the same offer is displayed.
                if (StringHelper.notEmptyAndNull(mTipId) && StringHelper.notEmptyAndNull(mTipLogin)
                        && StringHelper.notEmptyAndNull(mTipShare)
                        && StringHelper.notEmptyAndNull(redPacketUrl)) {

                    if (mTipLogin.equals("0")) {   //不需登录
                        //跳转到H5页面显示活动详情
                        if (mTipShare.equals("0")) {  //无需分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, redPacketUrl));
                        } else if (mTipShare.equals("1")) {     //需要分享
                            startActivity(CommonH5Activity.getIntent(getContext(),
                                    CommonH5Activity.class, redPacketUrl, "1", mTipId));
                        }
                    } else if (mTipLogin.equals("1")) {    //需要登录
                        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                            //跳转到H5页面显示活动详情
                            if (mTipShare.equals("0")) {  //无需分享
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, redPacketUrl));
                            } else if (mTipShare.equals("1")) {     //需要分享
                                startActivity(CommonH5Activity.getIntent(getContext(),
                                        CommonH5Activity.class, redPacketUrl, "1", mTipId));
                            }
                        } else {    //未登录

                            Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                                startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                        InputLoginPwdHasLoginActivity.class));
                            } else {
                                startActivity(InputPhoneActivity.getIntent(getContext(),
                                        InputPhoneActivity.class));
                            }
                        }
                    }
                }
            } else if (view == mRlInvite) { //邀请好友

                // Opening the invite page also stores the flag that makes onResume hide the invite
                // red point.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                    startActivity(InviteActivity.getIntent(getContext(),
                            InviteActivity.class));
                    UserInfoHelper.saveUserHasInvite(getContext(), "hasInvite");
                } else {    //未登录

                    Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(),
                                InputPhoneActivity.class));
                    }
                }
            } else if (view == mRlRank) {   //排行榜
                // The rank tile opens its URL in RankH5Activity rather than CommonH5Activity. The
                // rank flag is stored only when mUrlThree is present and the page is actually
                // opened.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) { //已经登录

                    if (StringHelper.notEmptyAndNull(mUrlThree)) {
                        startActivity(RankH5Activity.getIntent(getContext(),
                                RankH5Activity.class, mUrlThree));
                        UserInfoHelper.saveUserHasRank(getContext(), "hasRank");
                    }
                } else {    //未登录

                    Toast.makeText(getContext(),"请先登录!",Toast.LENGTH_SHORT).show();

                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(),
                                InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(),
                                InputPhoneActivity.class));
                    }
                }
            }
        }
    };

    /**
     * 网络请求——产品
     */
    private void requestRecommend() {

        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            mPtr.refreshComplete();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work)
                    , Toast.LENGTH_SHORT).show();
        } else {
            HomeRecommendAPI.requestRecommend(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeRecommendModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mPtr.refreshComplete();
                        }

                        @Override
                        public void onNext(HomeRecommendModel homeRecommendModel) {
                            // A null context means the fragment is no longer attached, so the
                            // callback returns before touching views or showing toasts.
                            if (getContext() == null) {
                                return;
                            }
                            mPtr.refreshComplete();
                            // The model is stored before bizSucc is checked, so a failed response
                            // replaces a previous successful one and later invest taps show the
                            // error toast.
                            mModelRecommend = homeRecommendModel;
                            if (mModelRecommend.bizSucc) {
                                updateRecommend();
                            } else {
                                Toast.makeText(getContext(), mModelRecommend.errMsg
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateRecommend() {

        // Assigned even when no picture URL is given, so the click gate depends only on the four
        // fields, not on whether an image is shown.
        redPacketUrl = mModelRecommend.indexBonusUrl;

        if (StringHelper.notEmptyAndNull(mModelRecommend.indexBonusPicUrl)) {

            // Type "1" loads a static image with Picasso, using the built-in red-packet image as
            // placeholder and on error. Type "2" plays an animation through a Fresco controller.
            // Any other type leaves both views as they were.
            if (mModelRecommend.androidImgType.equals("1")) {       //静态图
                ((View) mIvRedPackets.getParent()).setVisibility(View.VISIBLE);  // the frame that holds the image and its word
                mViewGif.setVisibility(View.GONE);
                Picasso.with(getContext()).load(mModelRecommend.indexBonusPicUrl)
                        .error(R.mipmap.ic_home_redpackets)
                        .placeholder(R.mipmap.ic_home_redpackets).into(mIvRedPackets);
            } else if (mModelRecommend.androidImgType.equals("2")) {    //动态图
                ((View) mIvRedPackets.getParent()).setVisibility(View.GONE);
                mViewGif.setVisibility(View.VISIBLE);

                //图片 加载动图
                Uri uri = Uri.parse(mModelRecommend.indexBonusPicUrl);
                // Animations start as soon as the image is loaded, with no extra call needed.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                mViewGif.setController(draweeController);
            }
        }

        mTipLogin = mModelRecommend.loginState;
        mTipShare = mModelRecommend.shareState;
        mTipId = mModelRecommend.activityId;

        // Only "VIP" and "NEWER" set a tag image. Any other type leaves whatever tag the previous
        // response set.
        if (mModelRecommend.ntype.equals("VIP")) {  //体验产品
            mIvProductTag.setImageResource(R.mipmap.ic_product_hot);
        } else if (mModelRecommend.ntype.equals("NEWER")) { //新手专享
            mIvProductTag.setImageResource(R.mipmap.ic_home_xszx);
        }

        //判断是否有加息
        if (mModelRecommend.raise) {
            mTvAdd.setVisibility(View.VISIBLE);
            mTvAddRate.setVisibility(View.VISIBLE);
            mTvAddRate.setText(mModelRecommend.addRate);
        } else {
            mTvAdd.setVisibility(View.GONE);
            mTvAddRate.setVisibility(View.GONE);
        }

        // Appends a percent sign to nhsyInt, so a value of 8 shows as "8%".
        mTvRate.setText(mModelRecommend.nhsyInt + "%");
        mTvProductName.setText(mModelRecommend.name);
        mTvBeginNumber.setText(mModelRecommend.minMount);
        mTvInvestmentTerm.setText(mModelRecommend.period);

        //Y 年，M 月，D 日
        switch (mModelRecommend.periodUnit) {
            case "Y":
                mTvTimeUnit.setText("年");
                break;
            case "D":
                mTvTimeUnit.setText("天");
                break;
            case "M":
                mTvTimeUnit.setText("个月");
                break;
        }

        /**
         * 二次投资
         * 0代表没参加活动，1代表参加了活动
         */
        if (mModelRecommend.reInvestActivityFlag != 0) {

            if (mModelRecommend.reInvestActivityFlag == 1) {

                if (mModelRecommend.reInvestChance > 0) {       //剩余机会大于0次
                    mUrlReInvest = mModelRecommend.reInvestActivityUrl;
                    showReInvestDialog();
                }
            }
        }

        /**
         * 是否展示文言
         */
        if (mModelRecommend.canDisPlayContent) {
            showSuperviseDialog();
        }
    }

    /**
     * 展示二次投资弹窗
     */
    private void showReInvestDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(),
                R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_home_re_invest);

        TextView mTvTimes;
        TextView mTvMoney;
        TextView mTvAmount;
        Button mBtnConfirm;
        ImageView mIvClose;
        LinearLayout mLlTip;

        mTvTimes = window.findViewById(R.id.tv_home_re_invest_dialog_times);
        // reInvestChance fills both the times text and the count text, so both always show the
        // same number.
        mTvTimes.setText(mModelRecommend.reInvestChance + "次");
        mTvMoney = window.findViewById(R.id.tv_home_re_invest_dialog_money);
        mTvMoney.setText(mModelRecommend.totalBackAmount);
        mTvAmount = window.findViewById(R.id.tv_home_re_invest_dialog_amount);
        mTvAmount.setText(mModelRecommend.reInvestChance + "笔");
        mLlTip = window.findViewById(R.id.ll_home_re_invest_dialog_tip);
        mBtnConfirm = window.findViewById(R.id.btn_home_re_invest_dialog_confirm);
        // The button label is the prefix followed by reInvestAddRate as sent by the server, with
        // no added formatting.
        mBtnConfirm.setText("续投加息" + mModelRecommend.reInvestAddRate);
        mIvClose = window.findViewById(R.id.iv_home_re_invest_dialog_close);

        mIvClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alertDialog.dismiss();
            }
        });

        mBtnConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alertDialog.dismiss();
                // Closes the dialog and then posts a GoToProductListEvent on the default EventBus;
                // how it is handled is up to that event's subscribers.
                EventBus.getDefault().post(new GoToProductListEvent());
            }
        });

        mLlTip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Leaves the dialog open and starts the H5 page over it, and only when a URL was
                // received.
                if (StringHelper.notEmptyAndNull(mUrlReInvest)) {
                    startActivity(CommonH5Activity.getIntent(getContext(),
                            CommonH5Activity.class, mUrlReInvest));
                }
            }
        });
    }

    /**
     * 网络请求——签到、风险、邀请 文言
     */
    private void requestTip() {

        if (NetWorkHelper.isNetworkAvailable(getContext())) {

            HomeTipAPI.requestHomeTip(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeTipModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mPtr.refreshComplete();
                        }

                        @Override
                        public void onNext(HomeTipModel homeTipModel) {
                            // Same detached-fragment guard as the other requests, applied before
                            // the refresh is ended.
                            if (getContext() == null) {
                                return;
                            }
                            mPtr.refreshComplete();
                            mModelHomeTip = homeTipModel;
                            // On failure the previous tile values stay in place, and only the
                            // server's error message is shown.
                            if (mModelHomeTip.bizSucc) {
                                updateTip();
                            } else {
                                Toast.makeText(getContext(), mModelHomeTip.errMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新签到、风险、邀请 数据
     */
    private void updateTip() {
        // Entries are read by position. Entry 0 feeds the sign-in tile, 1 the risk tile, and 2 the
        // invite title and mUrlThree, which the rank tile opens, so the tiles need all three entries.
        if (mModelHomeTip.listObject != null && mModelHomeTip.listObject.size() > 2) {
            mTvGuideTitle.setText(mModelHomeTip.listObject.get(0).title);   //签到

            //签到标题图
            if (StringHelper.notEmptyAndNull(mModelHomeTip.listObject.get(0).iconUrl)) {
                Picasso.with(getContext()).load(mModelHomeTip.listObject.get(0).iconUrl)
                        .error(R.mipmap.ic_load_default_small).into(mIvGuide);
            }
            // Overwritten on each successful tip response with at least three entries, so the
            // sign-in tile always follows the latest entry 0.
            mUrlOne = mModelHomeTip.listObject.get(0).url;
            mIdOne = mModelHomeTip.listObject.get(0).iconId;
            mShareStateOne = mModelHomeTip.listObject.get(0).shareState;

            mTvRiskTitle.setText(mModelHomeTip.listObject.get(1).title);    //风险

            //风险标题图
            if (StringHelper.notEmptyAndNull(mModelHomeTip.listObject.get(1).iconUrl)) {
                Picasso.with(getContext()).load(mModelHomeTip.listObject.get(1).iconUrl)
                        .error(R.mipmap.ic_load_default_small).into(mIvRisk);
            }
            mUrlTwo = mModelHomeTip.listObject.get(1).url;
            mIdTwo = mModelHomeTip.listObject.get(1).iconId;
            mShareStateTwo = mModelHomeTip.listObject.get(1).shareState;

            // Entry 2 supplies the invite tile's title and icon, even though its URL drives the
            // rank tile.
            mTvInvite.setText(mModelHomeTip.listObject.get(2).title);   //邀请

            //邀请标题图
            if (StringHelper.notEmptyAndNull(mModelHomeTip.listObject.get(2).iconUrl)) {
                Picasso.with(getContext()).load(mModelHomeTip.listObject.get(2).iconUrl)
                        .error(R.mipmap.ic_load_default_small).into(mIvInvite);
            }
            mUrlThree = mModelHomeTip.listObject.get(2).url;
            mIdThree = mModelHomeTip.listObject.get(2).iconId;
            mShareStateThree = mModelHomeTip.listObject.get(2).shareState;
        }
    }

    /**
     * 网络请求——banner
     */
    private void requestBanner() {
        // Without a network the banner is not touched, so the previous pages stay on screen.
        if (NetWorkHelper.isNetworkAvailable(getContext())) {

            HomeBannerAPI.requestBanner(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeBannerModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error leads to a toast only when the fragment is still attached
                            // and the error text contains "server_update"; every other error
                            // passes silently.
                            if (getContext() != null && e.toString().contains("server_update")) {
                                Toast.makeText(getContext(),
                                        getResources().getString(R.string.toast_server_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(HomeBannerModel homeBannerModel) {
                            if (getContext() == null) {
                                return;
                            }
                            // The banner response can also be the one that ends a pull-to-refresh.
                            mPtr.refreshComplete();
                            mModelBanner = homeBannerModel;
                            if (mModelBanner.bizSucc) {
                                updateBanner();
                            } else {
                                Toast.makeText(getContext(), mModelBanner.errMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新banner
     */
    private void updateBanner() {
        // Rebuilds the list, the indicator dots and the banner pages from the new response, then
        // restarts the carousel.
        mListBanner.clear();
        mListBanner.addAll(mModelBanner.listObject);

        mViewIndicator.removeAllViews();
        mIndicators.clear();
        //设置轮播指示器
        for (int i = 0; i < mListBanner.size(); i++) {
            ImageView indicatorView = new ImageView(getContext());
            // Plain pixel padding, so the gap between dots changes with screen density.
            indicatorView.setPadding(6, 0, 6, 0);
            // The modulo keeps the dot inside the new list. With mCurrentItem 4 and 3 banners, dot
            // 1 is selected; with an empty list the loop body never runs, so no division by zero
            // happens.
            if (i == mCurrentItem % mListBanner.size()) {
                indicatorView.setImageResource(mIndicatorRes[1]);
            } else {
                indicatorView.setImageResource(mIndicatorRes[0]);
            }

            mIndicators.add(indicatorView);
            mViewIndicator.addView(indicatorView);
        }


        //设置轮播视图
        List<String> mList = new ArrayList<>();
        // The pages receive only the image URLs. The tap handler reads the other banner fields
        // from mListBanner at the same position.
        for (int i = 0; i < mListBanner.size(); i++) {
            mList.add(mListBanner.get(i).imageUrl);
        }
        mViewBanner.setPages(mList, new MZHolderCreator() {
            @Override
            public MZViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        // Starts the carousel again after setPages, so it plays again after every refresh.
        mViewBanner.start();

        if (isFirst) {
            isFirst = false;
            //设置轮播切换时指示器的改变
            mViewBanner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    int realCurrentPosition = position % mIndicators.size();
                }

                @Override
                public void onPageSelected(int position) {
                    // With 3 indicators, position 5 selects dot 2. The loop bound comes from
                    // mListBanner, which updateBanner keeps the same size as mIndicators.
                    mCurrentItem = position;
                    int realSelectPosition = mCurrentItem % mIndicators.size();
                    for (int i = 0; i < mListBanner.size(); i++) {
                        if (i == realSelectPosition) {
                            mIndicators.get(i).setImageResource(mIndicatorRes[1]);
                        } else {
                            mIndicators.get(i).setImageResource(mIndicatorRes[0]);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is ViewPager's dragging state and state 2 its settling state. The
                    // idle state 0 leaves the flag unchanged.
                    switch (state) {
                        case 1:
                            //手指按在ViewPager上的时候
                            mIsAutoPlay = false;
                            break;
                        case 2:
                            //手指从ViewPager上离开的时候
                            mIsAutoPlay = true;
                            break;
                    }
                }
            });
        }

    }

    /**
     * banner内部类
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private SimpleDraweeView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            // The item layout is inflated without a parent, so the banner view attaches it itself.
            mImageView = view.findViewById(R.id.view_banner_item);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            mImageView.setImageURI(data);
        }
    }

    @Override
    public void onPause() {
        // Stops the carousel while the fragment is paused; onResume starts it again.
        super.onPause();
        mViewBanner.pause();
        mIsAutoPlay = false;
    }

}
