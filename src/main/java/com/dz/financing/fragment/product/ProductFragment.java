/*
 * Shows a product list in a RecyclerView with pinned section headers, pull-to-refresh and
 * load-more paging, plus share and online-support buttons. A refresh fetches page 1 and rebuilds
 * the whole list into header rows and product rows; each load-more fetches the page after pageNum
 * and appends its products as plain rows. Both paths store the response in mModelProductList,
 * which onLoadMoreRequested later reads to decide whether another page exists. The share button
 * fetches an invite link and opens a bottom dialog that shares it to WeChat or WeChat Moments
 * through the Umeng share SDK. The support button fetches the user's profile and opens the Unicorn
 * customer-service screen with it. findViewById binds the views and setViewData creates the layout
 * manager and adapter, so both must run before setClickEvent, onResume or any request callback
 * touches those fields.
 */
package com.dz.financing.fragment.product;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.financing.activity.accountCenter.InputPhoneActivity;
import com.dz.financing.activity.product.ProductDetailActivityDongfang;
import com.dz.financing.api.home.InviteLinkAPI;
import com.dz.financing.api.product.ProductListAPI;
import com.dz.financing.api.product.UserInfoAPI;
import com.dz.financing.base.BaseFragment;
import com.dz.financing.helper.BaseHeaderAdapter;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.OnHeaderClickListener;
import com.dz.financing.helper.PinnedHeaderItemDecoration;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.helper.YsfCache;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.home.InviteLinkModel;
import com.dz.financing.model.product.ProductListModel;
import com.dz.financing.model.product.ProductListNewModel;
import com.dz.financing.model.product.UserInfoModel;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品列表页面
 */
public class ProductFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private ImageView mIvShare;
    /**
     * Pull-to-refresh container. Its refresh handler starts requestList, and every outcome of that
     * request, including the no-network case, calls refreshComplete so the spinner stops.
     */
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRv;
    /**
     * Latest product-list response, written by both the refresh and the load-more callbacks.
     * onLoadMoreRequested reads its list and next-page flag, so it always reflects the most
     * recently received page.
     */
    private ProductListModel mModelProductList;
    /**
     * Page number for load-more requests. A pull-to-refresh resets it to 1, and each load-more
     * page that arrives adds one.
     */
    private int pageNum = 1;
    /**
     * Adapter over mListData that renders header rows (type 1) and product rows (type 2).
     * Load-more also uses it to append pages and to report complete, failed or ended states.
     */
    public BaseHeaderAdapter<ProductListNewModel.PinnedHeaderEntity<ProductListModel.ListObjectBean>> mAdapter;
    /**
     * Backing list passed to the adapter's constructor. updateList clears and refills it in place
     * and then notifies the adapter, so it is never replaced by another list.
     */
    private List<ProductListNewModel.PinnedHeaderEntity<ProductListModel.ListObjectBean>> mListData = new ArrayList<>();
    /**
     * Scratch list for a single load-more page. updateLoadMoreProduct clears it, fills it with
     * that page's rows and passes it to the adapter's addData.
     */
    private List<ProductListNewModel.PinnedHeaderEntity<ProductListModel.ListObjectBean>> mListDataMore = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private int lastVisibleItem;
    private InviteLinkModel mModelInviteLink;
    /**
     * Share texts copied from the invite-link response in updateInviteLink. The dialog's share
     * buttons require title, description, icon and URL to be non-empty before they share.
     */
    private String mShareTitle;
    private String mShareDesc;
    private String mShareIcon;
    private String mShareUrl;
    private String mShareDialogDes;
    /**
     * Profile from the last successful user-info request. updateUserInfo reads its phone, name and
     * avatar to fill the support session.
     */
    private UserInfoModel mModelUserInfo;
    private ImageView mIvOnline;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void findViewById(View v) {
        mIvShare = (ImageView) v.findViewById(R.id.iv_product_share);
        mPtr = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_product);
        mRv = (RecyclerView) v.findViewById(R.id.rv_product);
        mIvOnline = (ImageView) v.findViewById(R.id.iv_product_online);
    }

    @Override
    public void setViewData() {
        // ptr
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so pulling in the
                // middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging before the reload. The refresh always asks for page 1, so the next
                // load-more must request page 2 again.
                pageNum = 1;
                requestList();
            }
        });

        // rv
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(mLinearLayoutManager);
        // The adapter is built on mListData, so updateList's in-place edits followed by
        // notifyDataSetChanged are what refresh the screen.
        mAdapter = new BaseHeaderAdapter<ProductListNewModel.PinnedHeaderEntity<ProductListModel.ListObjectBean>>(mListData) {
            @Override
            protected void addItemTypes() {
                // 1: header, 2: product item
                addItemType(1, R.layout.item_rv_header);
                // Type 1 rows come from the section headers built in updateList. Type 2 rows are
                // products from both updateList and updateLoadMoreProduct.
                addItemType(2, R.layout.item_dongfang_product_item);
            }

            @Override
            protected void convert(BaseViewHolder helper, ProductListNewModel.PinnedHeaderEntity<ProductListModel.ListObjectBean> item) {
                // The view type of each row is the first constructor argument of its
                // PinnedHeaderEntity, set to 1 for a header or 2 for a product.
                switch (helper.getItemViewType()) {
                    case 1:
                        // A header row carries its section drawable plus the first product of that
                        // section. The second header image shows only when that product's sale
                        // state is exactly "SALE", and a null sale state would throw here.
                        helper.setImageDrawable(R.id.iv_rv_header,item.getDrawable());
                        if (item.getData().getSaleState().equals("SALE")){
                            ((ImageView) helper.getView(R.id.iv_rv_header_two)).setVisibility(View.VISIBLE);
                        }else{
                            ((ImageView) helper.getView(R.id.iv_rv_header_two)).setVisibility(View.GONE);
                        }
                        break;
                    case 2:

                        // Declared final so the click listener below can capture it. Each bind
                        // installs a new listener, so a recycled row always opens the product it
                        // currently shows.
                        final ProductListModel.ListObjectBean model = item.getData();

                        //点击某一条item跳转到产品详情
                        helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Opens the detail screen only with a non-empty product code. A
                                // missing code shows an error toast and does not navigate.
                                if (StringHelper.notEmptyAndNull(model.getCode())){
                                    startActivity(ProductDetailActivityDongfang.getIntent(getContext(), ProductDetailActivityDongfang.class, model.getCode()));

                                }else {
                                    Toast.makeText(getContext(),"产品编号错误!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        //产品TITLE上的IMAGEVIEW点击事件
                        helper.getView(R.id.iv_item_dongfang_product_tips_one).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Toast.makeText(getContext(),"第一个图片",Toast.LENGTH_SHORT).show();
                            }
                        });
                        helper.getView(R.id.iv_item_dongfang_product_tips_two).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                Toast.makeText(getContext(),"第二个图片",Toast.LENGTH_SHORT).show();
                            }
                        });
                        //根据期数单位，判断是（年，月，天）
                        switch (model.getPeriodUnit()){
                            // Period units Y, D and M select the year, day and month labels. Any
                            // other value leaves the label as it is, and a null unit would throw
                            // in the string switch.
                            case "Y":
                            helper.setText(R.id.tv_item_dongfang_product_unit,"年");
                                break;
                            case "D":
                            helper.setText(R.id.tv_item_dongfang_product_unit,"天");
                                break;
                            case "M":
                            helper.setText(R.id.tv_item_dongfang_product_unit,"个月");
                                break;
                        }

                        //        判断产品TITLE上的IMAGEVIEW的情况
                        if (model.getActivityImgUrlList()!=null && model.getActivityImgUrlList().size()>0) {
                            // Exactly one activity image shows only the first tip view, and
                            // exactly two show both. Each image loads only if its URL is
                            // non-empty. A list with more than two entries matches neither branch,
                            // so neither visibility changes.
                            if (model.getActivityImgUrlList().size() == 1) {
                                helper.getView(R.id.iv_item_dongfang_product_tips_one).setVisibility(View.VISIBLE);
                                helper.getView(R.id.iv_item_dongfang_product_tips_two).setVisibility(View.GONE);
                                if (StringHelper.notEmptyAndNull(model.getActivityImgUrlList().get(0)))
                                    Picasso.with(getContext()).load(model.getActivityImgUrlList().get(0)).into(((ImageView) helper.getView(R.id.iv_item_dongfang_product_tips_one)));
                            } else if (model.getActivityImgUrlList().size() == 2) {
                                helper.getView(R.id.iv_item_dongfang_product_tips_one).setVisibility(View.VISIBLE);
                                helper.getView(R.id.iv_item_dongfang_product_tips_two).setVisibility(View.VISIBLE);

                                if (StringHelper.notEmptyAndNull(model.getActivityImgUrlList().get(0))) {
                                    Picasso.with(getContext()).load(model.getActivityImgUrlList().get(0)).into(((ImageView) helper.getView(R.id.iv_item_dongfang_product_tips_one)));
                                }
                                if (StringHelper.notEmptyAndNull(model.getActivityImgUrlList().get(1))) {
                                    Picasso.with(getContext()).load(model.getActivityImgUrlList().get(1)).into(((ImageView) helper.getView(R.id.iv_item_dongfang_product_tips_two)));
                                }
                            }
                        }else{
                            helper.getView(R.id.iv_item_dongfang_product_tips_one).setVisibility(View.GONE);
                            helper.getView(R.id.iv_item_dongfang_product_tips_two).setVisibility(View.GONE);
                        }

                        // The tip text decides the badge. Sold-out and the two repayment states
                        // show the disabled badge. "新手标" (newcomer) and "热售" (hot) show the
                        // enabled badge with their own icon. Any other tip changes neither badge's
                        // visibility.
                        if (!model.getTip().equals("售完") && !model.getTip().equals("还款中") && !model.getTip().equals("已还款")){
                            if (model.getTip().equals("新手标") || model.getTip().equals("热售")){
                        ((ImageView) helper.getView(R.id.tv_item_dongfang_product_enable_image)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.iv_item_dongfang_unable_image)).setVisibility(View.GONE);
                            if (model.getTip().equals("新手标")){
                                helper.setImageResource(R.id.tv_item_dongfang_product_enable_image,R.mipmap.ic_product_xszx);
                            } else if (model.getTip().equals("热售")){
                                helper.setImageResource(R.id.tv_item_dongfang_product_enable_image,R.mipmap.ic_product_hot);
                            }
                            }
                        }else{
                        // Only sold-out, repaying and repaid reach this branch, so each of the
                        // three gets its own disabled-badge icon.
                        String reason = model.getTip();
                        ((ImageView) helper.getView(R.id.tv_item_dongfang_product_enable_image)).setVisibility(View.GONE);
                        ((ImageView) helper.getView(R.id.iv_item_dongfang_unable_image)).setVisibility(View.VISIBLE);
                        if (reason.equals("售完")){
                                helper.setImageResource(R.id.iv_item_dongfang_unable_image,R.mipmap.ic_product_sell_out);
                        } else if (reason.equals("还款中")){
                                helper.setImageResource(R.id.iv_item_dongfang_unable_image,R.mipmap.ic_product_repayment);
                        } else if (reason.equals("已还款")){
                                helper.setImageResource(R.id.iv_item_dongfang_unable_image,R.mipmap.ic_product_allready_repayment);
                        }
                        }

                        // Newcomer, hot and sold-out rows use the active palette, show the
                        // remaining amount in yuan and use the active progress drawable. Sold-out
                        // rows are styled like products still on sale here.
                        if (model.getTip().equals("新手标") || model.getTip().equals("热售") || model.getTip().equals("售完")){

                            // 选择具体颜色
                            helper.setTextColor(R.id.tv_item_dongfang_product_name , Color.parseColor("#2B384D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_rate , Color.parseColor("#F6515D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_add , Color.parseColor("#F6515D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_rate_percent , Color.parseColor("#F6515D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_add_rate , Color.parseColor("#F6515D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_investment_term , Color.parseColor("#2B384D"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_residual_amount , Color.parseColor("#2B384D"));

                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_residual_amount)).setVisibility(View.VISIBLE);
                            // The remaining amount is shown exactly as the server string, with no
                            // number formatting.
                            helper.setText(R.id.tv_item_dongfang_product_residual_amount, model.getAvaiableAmount());
                            helper.setTextColor(R.id.tv_item_dongfang_product_residual_amount_yuan , Color.parseColor("#909090"));
                            helper.setText(R.id.tv_item_dongfang_product_residual_amount_yuan, "元");
                            helper.setText(R.id.tv_item_dongfang_product_tip, "剩余金额");

                            ((ProgressBar) helper.getView(R.id.progress_bar_item_dongfang_product)).setProgressDrawable(getResources().getDrawable(R.drawable.app_dongfang_product_progressbar));

                            // Repaying and repaid rows take the grey palette below and show a
                            // repayment date in place of the remaining amount.
                            helper.setTextColor(R.id.tv_item_dongfang_product_add_rate_percent , Color.parseColor("#F6515D"));
                    } else if (model.getTip().equals("还款中") || model.getTip().equals("已还款")){
                            // 选择具体颜色
                            helper.setTextColor(R.id.tv_item_dongfang_product_name , Color.parseColor("#909090"));
                            // Every text that the active branch colors is recolored grey here. A
                            // recycled row that last showed an active product therefore does not
                            // keep red or dark text.
                            helper.setTextColor(R.id.tv_item_dongfang_product_rate , Color.parseColor("#C6C6C6"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_add , Color.parseColor("#C6C6C6"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_add_rate , Color.parseColor("#C6C6C6"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_investment_term , Color.parseColor("#C6C6C6"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_residual_amount , Color.parseColor("#C6C6C6"));

                            // This branch is reached only for repaying or repaid tips, so it hides
                            // the amount, places the repayment date in the unit field and labels
                            // it as the repayment day.
                            if (model.getTip().equals("售完")){
                                ((TextView) helper.getView(R.id.tv_item_dongfang_product_residual_amount)).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_item_dongfang_product_residual_amount, model.getAvaiableAmount());
                            helper.setTextColor(R.id.tv_item_dongfang_product_residual_amount_yuan , Color.parseColor("#909090"));
                            helper.setText(R.id.tv_item_dongfang_product_residual_amount_yuan, "元");
                            helper.setText(R.id.tv_item_dongfang_product_tip, "剩余金额");
                            }else {
                                ((TextView) helper.getView(R.id.tv_item_dongfang_product_residual_amount)).setVisibility(View.GONE);
                                // The unit view that holds "元" for active rows holds the repayment
                                // date here, so both branches must set its text.
                                helper.setText(R.id.tv_item_dongfang_product_residual_amount_yuan, model.getRecRepayDate());
                                helper.setTextColor(R.id.tv_item_dongfang_product_residual_amount_yuan , Color.parseColor("#909090"));
                                helper.setText(R.id.tv_item_dongfang_product_tip, "还款日");
                            }

                            helper.setTextColor(R.id.tv_item_dongfang_product_add_rate_percent, Color.parseColor("#C6C6C6"));
                            helper.setTextColor(R.id.tv_item_dongfang_product_rate_percent , Color.parseColor("#C6C6C6"));

                            ((ProgressBar) helper.getView(R.id.progress_bar_item_dongfang_product)).setProgressDrawable(getResources().getDrawable(R.drawable.app_dongfang_product_progressbar_unable));

                    }

                        //产品列表进度
                        helper.setProgress(R.id.progress_bar_item_dongfang_product , Integer.parseInt(model.getPercentInt()));

                        // Before this, the progress bar is set from getPercentInt through
                        // Integer.parseInt, so that value must be a plain decimal integer or
                        // binding throws NumberFormatException. Name, term and base rate below are
                        // shown as raw server strings.
                        helper.setText(R.id.tv_item_dongfang_product_name , model.getName());
                        helper.setText(R.id.tv_item_dongfang_product_investment_term , model.getPeriod());
                        helper.setText(R.id.tv_item_dongfang_product_rate , model.getNhsyInt());
                        // With a raised rate, the "+" sign and the extra rate show. The extra
                        // percent sign stays hidden in both branches. Without a raise all three
                        // are hidden, so recycled rows do not keep an old raise.
                        if (model.isRaise()){
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add_rate)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add_rate_percent)).setVisibility(View.GONE);

                            helper.setText(R.id.tv_item_dongfang_product_add_rate , model.getRaiseRate());
                        }else {
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add_rate)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.tv_item_dongfang_product_add_rate_percent)).setVisibility(View.GONE);
                        }


                        break;
                }
            }
        };

        // 设置header监听
        OnHeaderClickListener headerClickListener = new OnHeaderClickListener() {
            // Header clicks, long clicks and double clicks are all accepted by the decoration and
            // deliberately do nothing.
            @Override
            public void onHeaderClick(View view, int position, int headerId) {

            }

            @Override
            public void onHeaderLongClick(View view, int position, int headerId) {

            }

            @Override
            public void onHeaderDoubleClick(View view, int position, int headerId) {

            }
        };


        // The fragment itself is the load-more listener, so reaching the list end calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRv);

        // The 1 given to the builder is the same value as the header row type in addItemTypes. The
        // decoration also draws the divider drawable between rows.
        mRv.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1)
                .setDividerId(R.drawable.divider)
                .enableDivider(true)
                .setHeaderClickListener(headerClickListener)
                .create());
        // The decoration is added before the adapter is attached, so the first layout already pins
        // headers.
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void setClickEvent() {
        // Sharing requires a stored user id. Without one, the user is sent to log in instead.
        mIvShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Logged-out users get a toast first. A stored phone number then routes to the
                // password screen; with no phone number the phone-entry screen opens.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    requestShareLink();
                } else {
                    Toast.makeText(getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            }
        });

        // 在线客服
        mIvOnline.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same login gate as the share button, but a logged-in user goes on to the profile
                // request that opens online support.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    requestUserInfo();
                } else {
                    Toast.makeText(getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            }
        });
    }

    private void requestUserInfo() {
        // The request runs on an IO thread and delivers on the main thread, so the callbacks may
        // show toasts and touch views.
        UserInfoAPI.requestUserInfo(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures show a generic failure toast. Business
                        // failures arrive through onNext instead.
                        Toast.makeText(getContext(), "请求失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserInfoModel userInfoModel) {
                        mModelUserInfo = userInfoModel;
                        // A response with bizSucc false shows the server's error message and does
                        // not open support.
                        if (mModelUserInfo.bizSucc) {
                            updateUserInfo();
                        } else {
                            Toast.makeText(getContext(), mModelUserInfo.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateUserInfo() {

        // If the support SDK reports its service unavailable, only a toast is shown and no session
        // data is set.
        if (Unicorn.isServiceAvailable()) {

            String title = "示例号客服";
            ConsultSource source = new ConsultSource("https://www.baidu.com", "我的", "custom information string");

            YSFUserInfo userInfo = new YSFUserInfo();
            // The session user id is the phone number from the profile, not the app's stored user
            // id.
            userInfo.userId = mModelUserInfo.cell;
            // The extra user data goes to the SDK as a JSON array string built by userInfoData.
            // The email slot always receives an empty value and is marked hidden.
            userInfo.data = userInfoData(mModelUserInfo.userName, mModelUserInfo.cell, "", mModelUserInfo.imgUrl).toJSONString();

            // Writes the avatar into the shared YsfCache options object, so the change persists
            // for any later use of those options, not only this session.
            YsfCache.ysfOptions.uiCustomization = uiCustomization(mModelUserInfo.imgUrl);

            // The user info is set before the service screen opens so that the opened session
            // already carries this identity.
            Unicorn.setUserInfo(userInfo);
            Unicorn.openServiceActivity(getContext(), title, source);

        } else {
            Toast.makeText(getContext(), "客服服务未开启!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds four entries in a fixed order: real name, mobile phone, email, avatar. Each uses
     * index -1 and null label and link, so only key, value and, for email, the hidden flag are
     * written.
     */
    private JSONArray userInfoData(String name,String phone,String email,String avatar)
    {
        JSONArray array = new JSONArray();
        array.add(userInfoDataItem("real_name", name, false, -1, null, null));
        array.add(userInfoDataItem("mobile_phone", phone, false, -1, null, null));
        array.add(userInfoDataItem("email", email, true, -1, null, null));
        array.add(userInfoDataItem("avatar", avatar, false, -1, null, null));
        return array;
    }
    /**
     * Always writes key and value, then adds only the options that are set. Example: ("real_name",
     * "Li", false, -1, null, null) yields {"key":"real_name","value":"Li"}. Adding isHidden true
     * would append "hidden":true.
     */
    private JSONObject userInfoDataItem(String key, Object value, boolean isHidden, int index, String label, String url)
    {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);

        // Hidden is written only when true. A false value is omitted rather than stored as false.
        if (isHidden)
        {
            item.put("hidden", true);
        }

        // A negative index means none, so -1 leaves the key out. Zero and above are stored.
        if (index >= 0)
        {
            item.put("index", index);
        }

        // TextUtils.isEmpty treats both null and the empty string as absent, so either value skips
        // the label and the link.
        if (!TextUtils.isEmpty(label))
        {
            item.put("label", label);
        }

        if (!TextUtils.isEmpty(url))
        {
            item.put("href", url);
        }

        return item;
    }

    /**
     * Only the right-hand avatar is customized. All other UI fields keep their defaults from a new
     * UICustomization.
     */
    private UICustomization uiCustomization(String avatar){
        UICustomization customization = new UICustomization();
        customization.rightAvatar = avatar;
        return customization;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, which receives the outcome of the share screens
        // it launched through this fragment.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment scrolls to the top, so the pull-to-refresh header can show
        // there.
        mLinearLayoutManager.scrollToPosition(0);
        // Triggers the refresh handler, which resets pageNum and calls requestList. The list is
        // therefore reloaded from page 1 on each resume.
        mPtr.autoRefresh();
    }

    // 获取板块列表接口
    private void requestList() {
        // Without a network connection, no request is made, and the spinner that autoRefresh
        // started is stopped here.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mPtr.refreshComplete();
        } else {
            // A refresh always requests page 1, whatever pageNum holds.
            ProductListAPI
                    .requestProductList(getContext(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ProductListModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure stops the spinner. A toast appears only when the error
                            // text contains "server_update"; other errors stay silent.
                            mPtr.refreshComplete();
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ProductListModel productListModel) {

                            // The spinner stops before the result is checked, so it also stops
                            // when bizSucc is false.
                            mPtr.refreshComplete();
                            mModelProductList = productListModel;
                            // Only a successful response rebuilds the list. On a business failure
                            // the list keeps its old rows, but mModelProductList already holds the
                            // failed response.
                            if (mModelProductList.bizSucc) {
                                updateList();
                            } else {
                                Toast.makeText(getContext(), mModelProductList.errMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }

    /**
     * Rebuilds the sectioned list, assuming listObject holds the newcomer, hot and other products
     * in that order, with the three typed lists giving only the section sizes. Example with sizes
     * 2, 3 and 1: header(all[0]), all[0], all[1], header(all[2]), all[2..4], header(all[5]),
     * all[5], which makes 9 rows.
     */
    private void updateList() {
        // Clearing first makes a refresh replace everything, including pages appended by earlier
        // load-mores.
        mListData.clear();
        List<ProductListModel.ListObjectBean> listObjectAll = mModelProductList.getListObject();
        List<ProductListModel.ActivityProdListBean> listObjectNewer = mModelProductList.getActivityProdList();
        List<ProductListModel.HotSaleProdListBean> listObjectHot = mModelProductList.getHotSaleProdList();
        List<ProductListModel.OtherProdListBean> listObjectOther = mModelProductList.getOtherProdList();
        // Missing typed lists count as empty sections, so their size is 0 in the index arithmetic
        // below. A null listObject is not handled and would throw when any section is non-empty.
        if (listObjectNewer == null) listObjectNewer = new ArrayList<>();
        if (listObjectHot == null) listObjectHot = new ArrayList<>();
        if (listObjectOther == null) listObjectOther = new ArrayList<>();

        // header：新手专享
        if (listObjectNewer != null && listObjectNewer.size() > 0) {
            // A header wraps the first product of its section. The convert method reads that
            // product's sale state to decide the second header image.
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(1,
                    listObjectAll.get(0),
                    getResources().getDrawable(R.mipmap.ic_product_list_newer))
            );
        }
        // item: 新手专享
        for (int i = 0; i < listObjectNewer.size(); i++) {
            // Newcomer items are listObject indices 0 up to but not including the newcomer count.
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(2,
                    listObjectAll.get(i),
                    getResources().getDrawable(R.mipmap.ic_product_list_newer))
            );
        }
        // header：热售
        if (listObjectHot != null && listObjectHot.size() > 0) {
            // The hot header wraps the first hot product, which sits right after the newcomer
            // items in listObject.
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(1,
                    listObjectAll.get(listObjectNewer.size()),
                    getResources().getDrawable(R.mipmap.ic_product_list_hot))
            );
        }
        // item: 热售
        for (int i = listObjectNewer.size(); i < listObjectNewer.size() + listObjectHot.size(); i++) {
            // Hot items use the index range from newcomer count to newcomer plus hot count.
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(2,
                    listObjectAll.get(i),
                    getResources().getDrawable(R.mipmap.ic_product_list_hot))
            );
        }
        // header: 其他
        if (listObjectOther != null && listObjectOther.size() > 0) {
            // The other-products header starts after both earlier sections. With sizes 2 and 3 it
            // wraps listObject[5].
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(1,
                    listObjectAll.get(listObjectNewer.size() + listObjectHot.size()),
                    getResources().getDrawable(R.mipmap.ic_product_list_back))
            );
        }

        // item: 其他
        for (int i = listObjectNewer.size() + listObjectHot.size(); i < listObjectNewer.size() + listObjectHot.size() + listObjectOther.size(); i++) {
            // Each row carries its section drawable, even though only header rows display it.
            mListData.add(new ProductListNewModel.PinnedHeaderEntity<>(2,
                    listObjectAll.get(i),
                    getResources().getDrawable(R.mipmap.ic_product_list_back))
            );
        }
        // A full data-set change is signalled because the whole list was rebuilt in place.
        mAdapter.notifyDataSetChanged();
    }


    // 获取加载更多产品
    private void requestLoadMoreProduct() {
        // With no network, load-more is marked failed, so the adapter can offer a retry.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            mAdapter.loadMoreFail();
        } else {
            // Requests the page after the last loaded one. After a refresh pageNum is 1, so this
            // asks for page 2.
            ProductListAPI
                    .requestProductList(getContext(), pageNum + 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ProductListModel>() {
                        @Override
                        public void onCompleted() {
                            // Also stops the pull-to-refresh spinner when the load-more stream
                            // completes, even though this request did not start that spinner.
                            mPtr.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure keeps pageNum unchanged, so a retry asks for the same page.
                            // The server-update toast follows the same rule as in requestList.
                            mAdapter.loadMoreFail();
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ProductListModel productListModel) {
                            // Overwrites the shared response, so the next onLoadMoreRequested
                            // checks this page's next-page flag.
                            mModelProductList = productListModel;
                            if (mModelProductList.bizSucc) {
                                updateLoadMoreProduct();
                            } else {
                                // A business failure is reported as a load-more failure and leaves
                                // pageNum unchanged.
                                mAdapter.loadMoreFail();
                                Toast.makeText(getContext(), mModelProductList.errMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        }
    }

    /**
     * Appends one page as plain product rows and advances the page counter only after the data is
     * in hand.
     */
    private void updateLoadMoreProduct() {
        mListDataMore.clear();
        List<ProductListModel.ListObjectBean> listObjectMore = mModelProductList.getListObject();
        for (int i = 0; i < listObjectMore.size(); i++) {
            // Load-more pages get no section headers. Every row is type 2 and carries the drawable
            // of the other-products section.
            mListDataMore.add(new ProductListNewModel.PinnedHeaderEntity<>(2,
                    listObjectMore.get(i),
                    getResources().getDrawable(R.mipmap.ic_product_list_back))
            );
        }
        // Incremented only here, after a successful page. If page 2 arrives, pageNum becomes 2 and
        // the next request asks for page 3.
        pageNum++;
        // Appends after the rows already shown, without rebuilding the sections.
        mAdapter.addData(mListDataMore);
        // Marks this load finished, so reaching the end again can trigger the next page.
        mAdapter.loadMoreComplete();

    }

    @Override
    public void onLoadMoreRequested() {
        // The request asks for the page after pageNum, which is raised once that page arrives. No
        // request is made unless the last response has a list and reports another page.
        if (mModelProductList.getListObject() != null && mModelProductList.isNext()) {
            requestLoadMoreProduct();
        } else {
            // With no list or no further page, the adapter is told loading has ended, and it stops
            // requesting more.
            mAdapter.loadMoreEnd();
        }
    }

    // 获得邀请链接
    private void requestShareLink() {
        InviteLinkAPI
                .requestInviteLink(getContext())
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
                        // Only a successful response fills the share fields and opens the dialog.
                        // Business failures show the server message, and network errors show
                        // nothing.
                        mModelInviteLink = inviteLinkModel;
                        if (mModelInviteLink.bizSucc) {
                            updateInviteLink();
                        } else {
                            Toast.makeText(getContext(), mModelInviteLink.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    private void updateInviteLink() {
        // The share fields are overwritten on every successful request, so the dialog always uses
        // the latest link.
        mShareTitle = mModelInviteLink.title;
        mShareDesc = mModelInviteLink.desc;
        mShareIcon = mModelInviteLink.icon;
        mShareUrl = mModelInviteLink.url;
        mShareDialogDes = mModelInviteLink.appShareDesc;
        // The dialog is shown only after the fields are set, because its buttons and text read
        // them.
        showInviteDialog();
    }

    private void showInviteDialog() {
        // Each call creates a new dialog. The dialog is captured as final so its button listeners
        // can dismiss it.
        final Dialog dialog = new Dialog(getContext(), R.style.Theme_Light_Dialog);
        //得到布局
        View dialogWindow = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_invite, null);
        //从底部显示
        Window window = dialog.getWindow();
        // The window is anchored at the bottom with its own animation style, and the decor padding
        // is removed so the content can reach the screen edges.
        window.setGravity(Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.dialogStyle);
        //设置padding等属性
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is forced to full screen width with a height that wraps its content. The
        // attributes must be written back with setAttributes to take effect.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置dialog的布局
        dialog.setContentView(dialogWindow);

        // The views come from the inflated layout, which is the same view set as the dialog
        // content.
        LinearLayout mLlInviteWxCircle = (LinearLayout) dialogWindow.findViewById(R.id.ll_invite_dialog_wxcircle);
        LinearLayout mLlInviteWeChat = (LinearLayout) dialogWindow.findViewById(R.id.ll_invite_dialog_wechat);
        TextView mTvInviteText = (TextView) dialogWindow.findViewById(R.id.tv_invite_dialog_text);
        TextView mTvInviteCancel = (TextView) dialogWindow.findViewById(R.id.tv_invite_dialog_cancel);

        // The dialog is shown before the listeners and text are attached. Setting them on an
        // already showing window still takes effect.
        dialog.show();

        mLlInviteWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // All four share fields must be non-empty. Otherwise a "data incomplete" toast is
                // shown and nothing is shared.
                if (StringHelper.notEmptyAndNull(mShareTitle) && StringHelper.notEmptyAndNull(mShareDesc)
                        && StringHelper.notEmptyAndNull(mShareIcon) && StringHelper.notEmptyAndNull(mShareUrl)) {

                    // The share is a web link card with the URL, description, thumbnail loaded
                    // from the icon URL, and title.
                    UMWeb web = new UMWeb(mShareUrl);
                    web.setDescription(mShareDesc);
                    web.setThumb(new UMImage(getContext(), mShareIcon));
                    web.setTitle(mShareTitle);

                    // WeChat chat share, reported to umShareListener. getActivity is used because
                    // the share action needs an activity.
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                } else {
                    Toast.makeText(getContext(), "数据不全!", Toast.LENGTH_SHORT).show();
                }

                // The dialog closes after either outcome, so a failed share does not leave it
                // open.
                dialog.dismiss();

            }
        });
        mLlInviteWxCircle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringHelper.notEmptyAndNull(mShareTitle) && StringHelper.notEmptyAndNull(mShareDesc)
                        && StringHelper.notEmptyAndNull(mShareIcon) && StringHelper.notEmptyAndNull(mShareUrl)) {

                    UMWeb web = new UMWeb(mShareUrl);
                    web.setDescription(mShareDesc);
                    web.setThumb(new UMImage(getContext(), mShareIcon));
                    web.setTitle(mShareTitle);

                    // Same card as the WeChat button, but sent to WeChat Moments.
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                } else {
                    Toast.makeText(getContext(), "数据不全!", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });
        // The dialog text is the app share description from the last invite-link response.
        mTvInviteText.setText(mShareDialogDes);
        mTvInviteCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Callbacks for both share buttons. Only a successful share gives feedback; start, error and
     * cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A result whose platform name is "WEIXIN_FAVORITE" shows a "saved to favorites"
            // toast. Every other platform shows "shared successfully".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(getContext(), " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), " 分享成功", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
