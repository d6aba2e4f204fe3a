/*
 * Shows one message's title, send time and content, fetched from the server by message id. The id
 * travels as an int extra, which is read before super.onCreate. setViewData wires up the back
 * arrow and sends the request. The reply either fills three text views or shows the server's
 * error.
 */
package com.dz.financing.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.more.MessageDetailAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.MessageDetailModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息详情：服务器返回消息内容并标记为已读
 */
public class MessageDetailActivity extends BaseSwipeActivity {

    /**
     * Private, so callers must go through getIntent to pass the id.
     */
    private static final String MSG_ID = "msgId";

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    /**
     * 0 when the extra is missing, and that value is still sent in the request.
     */
    private int mMsgId;

    public static Intent getIntent(Context context, Class<?> cls, int msgId) {
        Intent intent = new Intent();
        intent.putExtra(MSG_ID, msgId);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mMsgId is set before the base class's creation runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mMsgId = getIntent().getIntExtra(MSG_ID, 0);
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_message_detail);
        mTvTitle = (TextView) findViewById(R.id.tv_message_detail_title);
        mTvTime = (TextView) findViewById(R.id.tv_message_detail_time);
        mTvContent = (TextView) findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void setViewData() {
        // The back arrow is wired here rather than in setClickEvent, which is left empty.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        requestMsgDetail();
    }

    @Override
    public void setClickEvent() {
    }

    /**
     * 请求消息详情
     */
    private void requestMsgDetail() {
        // With no network a toast is shown and no request is made, so the text views stay empty.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the io scheduler, and the reply is handled on the main thread,
            // where the text views can be set.
            MessageDetailAPI
                    .requestMessageDetail(mContext, mMsgId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageDetailModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Either branch shows the same server-error toast, whether or not the
                            // error text contains server_update.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageDetailModel messageDetailModel) {
                            // On bizSucc the three views are filled. Otherwise the server's errMsg
                            // is shown and the views stay as they were.
                            if (messageDetailModel.bizSucc) {
                                mTvTitle.setText(messageDetailModel.title);
                                mTvTime.setText(messageDetailModel.sendTime);
                                mTvContent.setText(messageDetailModel.content);
                            } else {
                                Toast.makeText(MessageDetailActivity.this, messageDetailModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
