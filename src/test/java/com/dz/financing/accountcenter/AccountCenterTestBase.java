package com.dz.financing.accountcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.financing.AppTestBase;
import com.dz.financing.R;
import com.dz.financing.activity.more.AccountCenterNewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class AccountCenterTestBase extends AppTestBase {

    static final String ID_NO = "330106199001011234";

    AccountCenterNewActivity accountCenter() {
        AccountCenterNewActivity a = start(AccountCenterNewActivity.class);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_account_center_id)).length() > 0);
        return a;
    }

    /** Types into the EditText with this id, or into the one inside the view with this id. */
    void type(Activity a, int id, String text) {
        edit(a.findViewById(id)).setText(text);
        idle();
    }

    private static EditText edit(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        idle();
    }

    /** Taps the first clickable view that holds (or is) the visible text. */
    void tapText(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void waitForStart(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Submits the bank's page shown in the WebView and hands its callback address back to the page. */
    void bank(Activity html) throws Exception {
        WebView web = html.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        action.find();
        StringBuilder body = new StringBuilder();
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (input.find()) {
            body.append(input.group(1)).append('=').append(input.group(2)).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            Matcher callback = Pattern.compile("url=([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            callback.find();
            shadowOf(web).getWebViewClient().onPageStarted(web, callback.group(1), null);
        }
        idle();
    }
}
