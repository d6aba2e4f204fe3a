/*
 * Builds and shows the app's common modal dialogs in code. Every public show method goes through
 * showDialog, which stacks a message, an optional input field and a row of equal-width buttons,
 * then shows the dialog at once. No dialog is cancelable, so a button listener is the only way to
 * close one. The simple dialogs close themselves, while dialogs kept in static fields are closed
 * by callers through the matching dismiss method. The password and SMS-code dialogs keep their
 * EditText in static fields so that getInputPwd and getAuthCode can read the typed text from the
 * confirm listener.
 */
package com.dz.financing.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.financing.R;
import com.dz.financing.activity.accountCenter.AddBankActivity;
import com.dz.financing.listener.NoDoubleClickListener;

/**
 * 公共对话框；对话框保存在静态字段中，由对应的dismiss方法关闭
 */
public class DialogHelper {

    /**
     * Each static field holds only the latest dialog or input view of its kind and is replaced on
     * the next matching show call.
     */
    private static Dialog mTwoDeviceDialog;
    private static Dialog mLogoutDialog;
    private static Dialog mInputPwdDialog;
    private static Dialog mFuYouDialog;
    private static EditText mEtInputPwd;
    private static EditText mEtAuthCode;

    /**
     * 文字、可选的输入框和一排按钮组成的对话框
     */
    private static Dialog showDialog(Context context, String message, EditText input, String[] texts, View.OnClickListener[] listeners) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; for example, density 2.0 gives 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(context.getResources().getColor(R.color.app_color_black));
        layout.addView(tvMessage);
        if (input != null) {
            layout.addView(input);
        }
        LinearLayout buttons = new LinearLayout(context);
        // texts and listeners are paired by index, so listeners must be at least as long as texts;
        // buttons appear left to right in array order.
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(context);
            button.setText(texts[i]);
            button.setOnClickListener(listeners[i]);
            // Width 0 with weight 1 splits the row equally; for example, three buttons each take a
            // third.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.RedPacketDialogStyle).setView(layout).create();
        // Back presses and outside taps do nothing, so a button listener has to dismiss the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    private static void dismiss(Dialog dialog) {
        // The null check covers a dialog that was never shown; isShowing skips one that is already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 账号在其他设备登录
     */
    public static void showTwoDeviceDialog(Context context, NoDoubleClickListener listener) {
        // Closes the dialog this field held before, so repeated calls leave a single copy on
        // screen.
        dismiss(mTwoDeviceDialog);
        mTwoDeviceDialog = showDialog(context, "您的账号已在其他设备登录，请重新登录", null,
                new String[]{"确定"}, new View.OnClickListener[]{listener});
    }

    public static void dismissTwoDeviceDialog() {
        dismiss(mTwoDeviceDialog);
    }

    /**
     * 收不到验证码
     */
    public static void showNotReceiceDialog(Context context) {
        // The one-element array lets the listener, built before showDialog returns, reach the
        // dialog assigned afterwards; a click can only happen after that assignment.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = showDialog(context, "1.请确认手机号是否正确\n2.请检查短信是否被拦截\n3.网络繁忙时短信可能延迟，请稍后再试", null,
                new String[]{"我知道了"}, new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                }});
    }

    /**
     * 未绑定银行卡：去绑卡
     */
    public static void showBankAuthDialog(final Context context) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = showDialog(context, "您还未绑定银行卡，请先绑定银行卡", null, new String[]{"取消", "去绑卡"},
                new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        context.startActivity(new Intent(context, AddBankActivity.class));
                    }
                }});
    }

    /**
     * 退出登录确认
     */
    public static void showLogoutDialog(Context context, NoDoubleClickListener listener) {
        // The cancel button closes whatever dialog the field holds at click time; the exit
        // listener must call dismissLogoutDialog itself.
        mLogoutDialog = showDialog(context, "确定退出登录吗？", null, new String[]{"取消", "退出"},
                new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLogoutDialog();
                    }
                }, listener});
    }

    public static void dismissLogoutDialog() {
        dismiss(mLogoutDialog);
    }

    /**
     * 输入交易密码：确认、取消、忘记密码
     */
    public static void showInputPwdDialog(Context context, NoDoubleClickListener confirm, NoDoubleClickListener cancel, NoDoubleClickListener forget) {
        mEtInputPwd = new EditText(context);
        // Numeric keypad with masked characters.
        mEtInputPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEtInputPwd.setHint("请输入交易密码");
        // Buttons run left to right: cancel, forget password, confirm. All three listeners come
        // from the caller, which closes the dialog with dismissInputPwdDialog.
        mInputPwdDialog = showDialog(context, "请输入交易密码", mEtInputPwd, new String[]{"取消", "忘记密码", "确认"},
                new View.OnClickListener[]{cancel, forget, confirm});
    }

    public static String getInputPwd() {
        // Returns "" before any password dialog was created; after dismissal it still returns the
        // last typed text until the next show replaces the field.
        return mEtInputPwd == null ? "" : mEtInputPwd.getText().toString();
    }

    public static void dismissInputPwdDialog() {
        dismiss(mInputPwdDialog);
    }

    /**
     * 银行卡支付短信验证码
     */
    public static void showFuYouPayDialog(Context context, String desc, NoDoubleClickListener confirm, NoDoubleClickListener cancel) {
        mEtAuthCode = new EditText(context);
        mEtAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtAuthCode.setHint("请输入短信验证码");
        // desc is the caller's message text; both buttons are caller listeners, so closing goes
        // through dismissFuYouDialog.
        mFuYouDialog = showDialog(context, desc, mEtAuthCode, new String[]{"取消", "确认"},
                new View.OnClickListener[]{cancel, confirm});
    }

    public static String getAuthCode() {
        // Same rule as getInputPwd: it returns "" until a code dialog exists.
        return mEtAuthCode == null ? "" : mEtAuthCode.getText().toString();
    }

    public static void dismissFuYouDialog() {
        dismiss(mFuYouDialog);
    }
}
