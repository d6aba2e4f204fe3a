/*
 * Shows the user's account summary, three server-configured tip tiles, a list of activities and
 * links to other screens. Each onResume sends a version request whose response carries the user's
 * name, phone, cash figures, tile data and activity list. updateVersion copies that response into
 * the views and into the URL fields that the click handlers read later. Taps on account-bound
 * entries check for a stored user id and otherwise send the user to password login if a phone is
 * stored, or to phone entry if not. The version subscription is held so onPause can cancel it.
 */
package com.dz.financing.fragment.more;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.more.AboutActivity;
import com.dz.financing.activity.more.AccountCenterNewActivity;
import com.dz.financing.activity.more.ActivityCenterActivity;
import com.dz.financing.activity.more.FeedbackActivity;
import com.dz.financing.activity.more.MessageCenterActivity;
import com.dz.financing.adapter.more.MoreActivityAdapter;
import com.dz.financing.api.more.SignFlagAPI;
import com.dz.financing.api.more.VersionAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.AppHelper;
import com.dz.financing.helper.DialogHelper;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.TwoDeviceHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.BaseModel;
import com.dz.financing.model.more.VersionModel;
import com.dz.financing.view.SuperTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * setViewData reads mIvDouble and mRv, so findViewById must have run on the inflated layout before
 * it.
 */
public class MoreFragment extends BaseFragment {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTell;
    private RelativeLayout mRlAccountCenter;
    /**
     * Marker on the account-center row, hidden in onResume once a hasAccount value has been saved,
     * which happens the first time a logged-in user opens that row.
     */
    private SuperTextView mViewMorePoint;
    private LinearLayout mLlSign;
    private TextView mTvCurrentCash;
    private TextView mTvTotalCash;
    private RelativeLayout mRlTipsOne;
    private ImageView mIvTipsOne;
    private TextView mTvTipsOne;
    private RelativeLayout mRlTipsTwo;
    private ImageView mIvTipsTwo;
    private TextView mTvTipsTwo;
    private RelativeLayout mRlTipsThree;
    private ImageView mIvTipsThree;
    private TextView mTvTipsThree;
    private RelativeLayout mRlHotActivity;
    private RecyclerView mRv;
    private TextView mTvContactUs;
    private TextView mTvFeedback;
    private TextView mTvMessage;
    /**
     * Last version response; updateVersion reads every display value from it, so it must be
     * assigned before that call.
     */
    private VersionModel mModelVersion;
    /**
     * Last sign-flag response; onNext sets it and reads it right away.
     */
    private BaseModel mModelSignFlag;

    /**
     * The adapter gets this exact instance in setViewData, so updateVersion refills it in place
     * instead of assigning a new list.
     */
    private List<VersionModel.ActivityInfoListBean> mList = new ArrayList<>();
    private MoreActivityAdapter mAdapterMoreActivity;
    /**
     * Filled from iconInfoList entries 0 to 2; each stays null until a response with that many
     * entries arrives, and the handlers skip a tap while theirs is empty.
     */
    private String mUrlTipsOne;
    private String mUrlTipsTwo;
    private String mUrlTipsThree;
    private ImageView mIvDouble;
    /**
     * Copied from the response's signFlag: 0 shows the double badge, 1 hides it, and any other
     * value leaves it as it was.
     */
    private int doubleFlag;
    /**
     * Page opened by the sign row, copied from the response's detailUrl.
     */
    private String signUrl;
    /**
     * Handle for the latest version request only; the sign-flag request is not stored here.
     */
    private Subscription mSubVersion;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void findViewById(View rootView) {
        mIvAvatar = (ImageView) rootView.findViewById(R.id.iv_more_avatar);
        mTvName = (TextView) rootView.findViewById(R.id.tv_more_name);
        mTvTell = (TextView) rootView.findViewById(R.id.tv_more_tell);
        mRlAccountCenter = (RelativeLayout) rootView.findViewById(R.id.rl_more_account_center);
        mViewMorePoint = (SuperTextView) rootView.findViewById(R.id.view_more_account_center_new);
        mLlSign = (LinearLayout) rootView.findViewById(R.id.ll_more_sign);
        mTvCurrentCash = (TextView) rootView.findViewById(R.id.tv_more_cash_point_current);
        mTvTotalCash = (TextView) rootView.findViewById(R.id.tv_more_cash_point_total);
        mRlTipsOne = (RelativeLayout) rootView.findViewById(R.id.rl_more_tips_one);
        mIvTipsOne = (ImageView) rootView.findViewById(R.id.iv_more_img_one);
        mTvTipsOne = (TextView) rootView.findViewById(R.id.tv_more_text_one);
        mRlTipsTwo = (RelativeLayout) rootView.findViewById(R.id.rl_more_tips_two);
        mIvTipsTwo = (ImageView) rootView.findViewById(R.id.iv_more_img_two);
        mTvTipsTwo = (TextView) rootView.findViewById(R.id.tv_more_text_two);
        mRlTipsThree = (RelativeLayout) rootView.findViewById(R.id.rl_more_tips_three);
        mIvTipsThree = (ImageView) rootView.findViewById(R.id.iv_more_img_three);
        mTvTipsThree = (TextView) rootView.findViewById(R.id.tv_more_text_three);
        mRlHotActivity = (RelativeLayout) rootView.findViewById(R.id.rl_more_hot_activity);
        mRv = (RecyclerView) rootView.findViewById(R.id.rv_more_activity_list);
        mTvContactUs = (TextView) rootView.findViewById(R.id.tv_more_contact_us);
        mTvFeedback = (TextView) rootView.findViewById(R.id.tv_more_feedback);
        mTvMessage = (TextView) rootView.findViewById(R.id.tv_more_message);
        mIvDouble = (ImageView) rootView.findViewById(R.id.iv_more_red_packet_double);
    }

    @Override
    public void setViewData() {
        // The double badge starts hidden and only appears once a response with at least one tile
        // reports signFlag 0.
        mIvDouble.setVisibility(View.GONE);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares mList, so a position it reports indexes the same list that
        // onItemClick reads.
        mAdapterMoreActivity = new MoreActivityAdapter(getContext(), mList);
        mAdapterMoreActivity.setOnItemClickListener(new MoreActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A non-empty stored user id counts as logged in; a guest goes to password login
                // when a phone is already stored, otherwise to phone entry.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    // Items without an actUrl do nothing when tapped.
                    if (StringHelper.notEmptyAndNull(mList.get(position).actUrl)) {
                        startActivity(CommonH5Activity.getIntent(getContext(), CommonH5Activity.class, mList.get(position).actUrl));
                    }
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setAdapter(mAdapterMoreActivity);
    }

    @Override
    public void setClickEvent() {
        // One listener serves all nine views and tells them apart by reference in onNoDoubleClick.
        mRlAccountCenter.setOnClickListener(noDoubleClickListener);
        mLlSign.setOnClickListener(noDoubleClickListener);
        mRlTipsOne.setOnClickListener(noDoubleClickListener);
        mRlTipsTwo.setOnClickListener(noDoubleClickListener);
        mRlTipsThree.setOnClickListener(noDoubleClickListener);
        mRlHotActivity.setOnClickListener(noDoubleClickListener);
        mTvContactUs.setOnClickListener(noDoubleClickListener);
        mTvFeedback.setOnClickListener(noDoubleClickListener);
        mTvMessage.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Picks the branch by comparing the clicked view's reference. Account center, sign and tiles
     * one and two require login; tile three, hot activity, contact, feedback and message open
     * their screens without any check.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mRlAccountCenter) {
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    // Saving this value makes the next onResume hide mViewMorePoint.
                    UserInfoHelper.saveUserHasAccount(getContext(), "hasAccount");
                    startActivity(AccountCenterNewActivity.getIntent(getContext(), AccountCenterNewActivity.class));
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (view == mLlSign) {
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    // signUrl is null until the first successful version response, so a tap before
                    // then does nothing.
                    if (StringHelper.notEmptyAndNull(signUrl)) {
                        startActivity(CommonH5Activity.getIntent(getContext(), CommonH5Activity.class, signUrl));
                    }
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (view == mRlTipsOne) {
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    if (StringHelper.notEmptyAndNull(mUrlTipsOne)) {
                        // Tile one does not open its URL directly; it first asks the server for
                        // the sign flag, and requestDoubleFlag opens the page only if that call
                        // succeeds.
                        requestDoubleFlag();
                    }
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (view == mRlTipsTwo) {
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    if (StringHelper.notEmptyAndNull(mUrlTipsTwo)) {
                        startActivity(CommonH5Activity.getIntent(getContext(), CommonH5Activity.class, mUrlTipsTwo));
                    }
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (view == mRlTipsThree) {
                // Tile three opens the activity center, the same screen as the hot-activity row,
                // and does not use mUrlTipsThree.
                startActivity(ActivityCenterActivity.getIntent(getContext(), ActivityCenterActivity.class));
            } else if (view == mRlHotActivity) {
                startActivity(ActivityCenterActivity.getIntent(getContext(), ActivityCenterActivity.class));
            } else if (view == mTvContactUs) {
                startActivity(AboutActivity.getIntent(getContext(), AboutActivity.class));
            } else if (view == mTvFeedback) {
                startActivity(FeedbackActivity.getIntent(getContext(), FeedbackActivity.class));
            } else if (view == mTvMessage) {
                startActivity(MessageCenterActivity.getIntent(getContext(), MessageCenterActivity.class));
            }
        }
    };

    /**
     * 红包翻倍请求
     */
    private void requestDoubleFlag() {
        // Runs the call on the io scheduler and delivers the result on the main thread, where the
        // toast and startActivity are called. If the request fails, onError is empty, so the tap
        // has no visible result.
        SignFlagAPI.requestSignFlag(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        mModelSignFlag = baseModel;
                        // On success it opens mUrlTipsOne as it stands when the response arrives.
                        // On failure it shows the server's errMsg.
                        if (mModelSignFlag.bizSucc) {
                            //获取成功
                            startActivity(CommonH5Activity.getIntent(getContext(), CommonH5Activity.class, mUrlTipsOne));
                        } else {
                            Toast.makeText(getContext(), mModelSignFlag.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Runs every time the fragment resumes, so the name, cash figures and tiles are fetched
        // again after returning from any screen opened here.
        requestVersion();

        // A stored hasAccount value hides the marker. Without one the marker shows again on every
        // resume.
        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserHasAccount(getContext()))) {
            mViewMorePoint.setVisibility(View.GONE);
        } else {
            mViewMorePoint.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Null until the first request has been sent. Unsubscribing stops a late response from
        // calling onNext on views after the fragment has paused.
        if (mSubVersion != null) {
            mSubVersion.unsubscribe();
        }
        super.onPause();
    }

    /**
     * 版本更新请求
     */
    private void requestVersion() {
        // When offline it shows only a toast and sends no request, so the views keep whatever the
        // last response filled in.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The installed app version is sent with the request.
            final String version = AppHelper.getVersion(getContext());
            mSubVersion = VersionAPI.requestVersion(getContext(), version)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VersionModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" show the
                            // server-error toast; every other failure is ignored.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(VersionModel versionModel) {
                            mModelVersion = versionModel;
                            // A successful response updates the views. A failure either forces
                            // logout or shows the server's message.
                            if (mModelVersion.bizSucc) {
                                updateVersion();
                            } else {
                                // FORCE_LOG_OUT opens the two-device dialog. Its button logs the
                                // user out, goes to home and then dismisses the dialog.
                                if (mModelVersion.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            TwoDeviceHelper.logoutAndToHome(getContext());
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    // Any other business failure shows errMsg and leaves the views
                                    // unchanged.
                                    Toast.makeText(getContext(), mModelVersion.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新显示信息
     */
    private void updateVersion() {
        // The server marks a guest with the literal realName "未登录": the name line shows it and the
        // phone line is hidden. An empty realName instead shows only the phone; for example,
        // realName "" with cell "138..." hides the name line and shows the number.
        if (mModelVersion.realName.equals("未登录")) {
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setText("未登录");
            mTvTell.setVisibility(View.GONE);
        } else {
            mTvTell.setVisibility(View.VISIBLE);
            mTvTell.setText(mModelVersion.cell);
            if (mModelVersion.realName.equals("")) {
                mTvName.setVisibility(View.GONE);
            } else {
                mTvName.setVisibility(View.VISIBLE);
                mTvName.setText(mModelVersion.realName);
            }
        }
        // Current and total cash are shown exactly as the server sent them, with no formatting
        // here.
        mTvCurrentCash.setText(mModelVersion.avaiable);
        mTvTotalCash.setText(mModelVersion.balance);

        // Stored so later taps on the sign row and on tile one use the values from this response.
        signUrl = mModelVersion.detailUrl;
        doubleFlag = mModelVersion.signFlag;

        // Tiles are filled by index. A list of two entries fills tiles one and two and leaves tile
        // three, and mUrlTipsThree, as an earlier response set them.
        if (mModelVersion.iconInfoList != null && mModelVersion.iconInfoList.size() > 0) {
            if (StringHelper.notEmptyAndNull(mModelVersion.iconInfoList.get(0).icon)) {
                // Picasso loads the icon in the background. An empty icon leaves the current image
                // unchanged.
                Picasso.with(getContext()).load(mModelVersion.iconInfoList.get(0).icon).into(mIvTipsOne);
            }
            mTvTipsOne.setText(mModelVersion.iconInfoList.get(0).title);
            mUrlTipsOne = mModelVersion.iconInfoList.get(0).url;
            // The badge is only updated when at least one tile entry exists, since it belongs to
            // tile one.
            if (doubleFlag == 0) {
                mIvDouble.setVisibility(View.VISIBLE);
            } else if (doubleFlag == 1) {
                mIvDouble.setVisibility(View.GONE);
            }
            if (mModelVersion.iconInfoList.size() > 1) {
                if (StringHelper.notEmptyAndNull(mModelVersion.iconInfoList.get(1).icon)) {
                    Picasso.with(getContext()).load(mModelVersion.iconInfoList.get(1).icon).into(mIvTipsTwo);
                }
                mTvTipsTwo.setText(mModelVersion.iconInfoList.get(1).title);
                mUrlTipsTwo = mModelVersion.iconInfoList.get(1).url;
            }
            if (mModelVersion.iconInfoList.size() > 2) {
                if (StringHelper.notEmptyAndNull(mModelVersion.iconInfoList.get(2).icon)) {
                    Picasso.with(getContext()).load(mModelVersion.iconInfoList.get(2).icon).into(mIvTipsThree);
                }
                mTvTipsThree.setText(mModelVersion.iconInfoList.get(2).title);
                mUrlTipsThree = mModelVersion.iconInfoList.get(2).url;
            }
        }

        // Clearing and refilling the shared instance, then notifying, is what lets the adapter
        // show the new activities; assigning a new list would leave the adapter showing the old
        // one.
        mList.clear();
        mList.addAll(mModelVersion.activityInfoList);
        mAdapterMoreActivity.notifyDataSetChanged();
    }
}
