// Stand-in for the Fuiou payment SDK's FyPayCallBack, written for this project from the app's calls.
package com.fuiou.pay;

import android.os.Bundle;

public interface FyPayCallBack {
    void onPayComplete(String code, String message, Bundle extra);

    void onPayBackMessage(String message);
}
