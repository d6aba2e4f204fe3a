/*
 * Lets the user type a feedback message and send it to the server, or open the phone dialer from
 * the number shown on screen. The text watcher enables the send button only while the message
 * field has text. A click on the button checks the field again before requestFeedback posts the
 * text off the main thread. An accepted reply shows a confirmation toast and closes the screen; a
 * rejected reply shows the server's errMsg, and a transport error shows a toast while the screen
 * stays open.
 */
package com.dz.financing.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.api.more.FeedbackAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.helper.StringHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.more.FeedbackModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private EditText mEtMsg;
    private TextView mTvTel;
    private Button mBtnSend;

    /**
     * Holds the latest reply; it is written and read only inside the send callback.
     */
    private FeedbackModel mModelFeedback;

    /**
     * Only afterTextChanged does any work; it looks at the whole field after every edit, not the
     * changed range, so the button state always follows the current text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads mEtMsg rather than the editable argument; they are the same text because this
            // watcher is added only to mEtMsg.
            if (StringHelper.notEmptyAndNull(mEtMsg.getText().toString())) {
                mBtnSend.setEnabled(true);
            } else {
                mBtnSend.setEnabled(false);
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        mEtMsg = (EditText) findViewById(R.id.et_feedback_content);
        mTvTel = (TextView) findViewById(R.id.tv_feedback_tel);
        mBtnSend = (Button) findViewById(R.id.btn_feedback_send);
    }

    @Override
    public void setViewData() {
        // The toolbar's navigation icon closes the screen without sending anything.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        //输入监听
        mEtMsg.addTextChangedListener(textWatcher);
    }

    @Override
    public void setClickEvent() {
        // Both clickable views share one listener, which tells them apart by comparing the clicked
        // view with the stored fields.
        mBtnSend.setOnClickListener(noDoubleClickListener);
        mTvTel.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mTvTel) {
                // ACTION_DIAL opens the dialer with the number filled in, which needs no
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            } else if (view == mBtnSend) {
                // The field is checked again at click time, so an empty message never reaches
                // requestFeedback and only produces a toast.
                if (!TextUtils.isEmpty(mEtMsg.getText().toString())) {
                    requestFeedback();
                } else {
                    Toast.makeText(FeedbackActivity.this,"意见不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 发送反馈
     */
    private void requestFeedback() {
        // With no network the request is not attempted at all, and the user only sees the
        // no-network toast; pressing send again retries.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The call runs on the io scheduler, and its callbacks are delivered on the main
            // thread, where the toasts and finish() in them must run.
            FeedbackAPI
                    .requestFeedback(mContext, mEtMsg.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<FeedbackModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors whose text contains "server_update" show the server error toast.
                            // Every other failure shows a send-failed toast and the screen stays open.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "反馈发送失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(FeedbackModel feedbackModel) {
                            // bizSucc separates a reply that arrived but was rejected, shown with
                            // the server's errMsg, from an accepted one.
                            mModelFeedback = feedbackModel;
                            if (mModelFeedback.bizSucc) {
                                updateFeedback();
                            } else {
                                Toast.makeText(FeedbackActivity.this, mModelFeedback.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新反馈
     */
    private void updateFeedback() {
        // finish() runs only after an accepted send, so the typed text is kept on every failure
        // path and can be sent again.
        Toast.makeText(this, "您的反馈已经成功发送!", Toast.LENGTH_SHORT).show();
        finish();
    }
}
