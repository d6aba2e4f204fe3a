/*
 * Collects a name, an ID number and a phone number, sends them to the server, and on success hands
 * the returned HTML to CommonIntentHtmlActivity in place of this screen. A custom keyboard is
 * bound to the ID field and is hidden whenever the name or phone field is touched. One change
 * listener watches all three fields and keeps canClick, the next button's enabled state and its
 * icon in step. The click handler reads canClick before sending. A separate link fetches a limits
 * URL and opens it in CommonH5Activity. The type and cord extras are read from the launching
 * intent and passed on unchanged.
 */
package com.dz.financing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dilusense.customkeyboard.KeyboardIdentity;
import com.dilusense.customkeyboard.KeyboardUtils;
import com.dz.financing.R;
import com.dz.financing.activity.common.CommonH5Activity;
import com.dz.financing.activity.common.CommonIntentHtmlActivity;
import com.dz.financing.api.accountCenter.BankCardLimitAPI;
import com.dz.financing.api.mine.NextBankAccountAPI;
import com.dz.financing.base.BaseSwipeActivity;
import com.dz.financing.helper.NetWorkHelper;
import com.dz.financing.listener.NoDoubleClickListener;
import com.dz.financing.model.accountCenter.BankCardLimitModel;
import com.dz.financing.model.mine.NextBankAccountModel;
import com.dz.financing.view.viewpager.EditTextChangeListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenBankAccountActivity extends BaseSwipeActivity {

    /**
     * Custom keyboard instance; only editIdCare is bound to it.
     */
    private KeyboardIdentity keyboardIdentity;
    private ImageView buttonImage;
    private EditText editName, editIdCare, editPhone;
    private Toolbar toolbar;
    /**
     * Last value reported by the change listener; it stays false until that callback first fires,
     * so nothing is sent before then.
     */
    private boolean canClick;
    private LinearLayout rootView;
    private TextView textSupport;
    /**
     * type and cord are read from the launching intent and only forwarded to
     * CommonIntentHtmlActivity; type defaults to 0 and cord to null when the extra is missing.
     */
    private int type;
    private String cord;

    @Override
    public boolean handleExtra(Bundle data) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_open_brank_account);
    }

    @Override
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        textSupport = (TextView) findViewById(R.id.textSupport);
        editName = (EditText) findViewById(R.id.editName);
        editIdCare = (EditText) findViewById(R.id.editIdCare);
        editPhone = (EditText) findViewById(R.id.editPhone);
        buttonImage = (ImageView) findViewById(R.id.buttonImage);
        rootView = (LinearLayout) findViewById(R.id.rootView);
    }

    @Override
    public void setViewData() {
        keyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.bindEditTextEvent(keyboardIdentity, editIdCare);
        // Starts disabled; only the change listener below turns it on.
        buttonImage.setEnabled(false);
        type = getIntent().getIntExtra("type", 0);
        cord = getIntent().getStringExtra("cord");
    }

    @Override
    public void setClickEvent() {
        toolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        editName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally and takes focus while the custom keyboard is dismissed.
                keyboardIdentity.hideKeyboard();
                return false;
            }
        });
        editPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardIdentity.hideKeyboard();
                return false;
            }
        });
        buttonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, not the content: a 10-character entry shows the
                // err_phone snackbar, while any entry of 11 or more characters passes.
                if (editPhone.getText().toString().length() < 11) {
                    Snackbar.make(rootView, getString(R.string.err_phone), Snackbar.LENGTH_SHORT).show();
                } else {
                    // Second guard that mirrors the enabled state set by the change listener.
                    if (canClick) {
                        String userName = editName.getText().toString();
                        String userIdCare = editIdCare.getText().toString();
                        String userPhone = editPhone.getText().toString();
                        // Values are sent exactly as typed, with no trimming.
                        requestCoupon(userName, userIdCare, userPhone);
                    }
                }
            }
        });
        textSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBankCardLimit();
            }
        });
        EditTextChangeListener editTextChangeListener = new EditTextChangeListener();
        // All three fields feed one combined isCan flag; what makes it true is decided inside
        // EditTextChangeListener.
        editTextChangeListener.addAllEditText(editName, editPhone, editIdCare);
        editTextChangeListener.setListener(new EditTextChangeListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isCan) {
                // Stored so the click handler can check it; the icon swap gives the disabled
                // button a distinct look.
                canClick = isCan;
                if (isCan) {
                    buttonImage.setEnabled(true);
                    buttonImage.setImageResource(R.mipmap.ic_next_open);
                } else {
                    buttonImage.setEnabled(false);
                    buttonImage.setImageResource(R.mipmap.ic_next_open_no);
                }
            }
        });
    }

    private void requestBankCardLimit() {
        // Without a network, no request is made and only a toast is shown.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks can show toasts and start activities directly.
        BankCardLimitAPI.requestBankCardLimit(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardLimitModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(OpenBankAccountActivity.this, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BankCardLimitModel bankCardLimitModel) {
                        // bizSucc is the server's business result; a business failure still
                        // arrives through onNext rather than onError, and its errMsg is shown as
                        // is.
                        if (bankCardLimitModel.bizSucc) {
                            startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, bankCardLimitModel.url));
                        } else {
                            Toast.makeText(OpenBankAccountActivity.this, bankCardLimitModel.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestCoupon(String name, String idCare, String phone) {
        // Sends the form fields at once; any transport failure arrives in onError, which shows the
        // server-error snackbar.
        NextBankAccountAPI.requestNextBankAccount(mContext, name, idCare, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NextBankAccountModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Snackbar.make(rootView, getString(R.string.toast_server_error), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NextBankAccountModel model) {
                        if (model.bizSucc) {
                            // On success, the returned html plus the forwarded type and cord go to
                            // CommonIntentHtmlActivity, and finish() removes this screen so Back
                            // does not return to the filled form.
                            Intent intent = new Intent(OpenBankAccountActivity.this, CommonIntentHtmlActivity.class);
                            intent.putExtra("html", model.html);
                            intent.putExtra("type", type);
                            intent.putExtra("cord", cord);
                            startActivity(intent);
                            finish();
                        } else {
                            Snackbar.make(rootView, model.errMsg, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
