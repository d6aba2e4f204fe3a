// Stand-in for the Fuiou payment SDK's FyPay, written for this project from the app's calls: it never charges and answers unpaid unless test code sets testPaid.
package com.fuiou.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class FyPay {
    public static boolean testPaid;

    public static void pay(Context context, final Bundle args, final FyPayCallBack callBack) {
        final String code = testPaid ? "0000" : "9999";
        final String msg = testPaid ? "支付成功" : "未支付";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayBackMessage("<RESPONSE><RESPONSECODE>" + code + "</RESPONSECODE><RESPONSEMSG>" + msg
                        + "</RESPONSEMSG><ORDERID></ORDERID><MCHNTORDERID>" + args.getString("mchnt_order_id")
                        + "</MCHNTORDERID></RESPONSE>");
                callBack.onPayComplete(code, msg, args);
            }
        });
    }
}
