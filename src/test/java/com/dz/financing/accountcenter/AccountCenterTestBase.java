/*
 * Opens the account center and returns it only after the account id text has been filled in, so
 * every test starts from a loaded screen.
 */
package com.dz.financing.accountcenter;

import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.more.AccountCenterNewActivity;

abstract class AccountCenterTestBase extends AppTestBase {

    AccountCenterNewActivity accountCenter() {
        AccountCenterNewActivity a = start(AccountCenterNewActivity.class);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_account_center_id)).length() > 0);
        return a;
    }
}
