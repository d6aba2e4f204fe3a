// Stand-in for the customkeyboard library's KeyboardIdentity, written for this project from the app's calls: shows the screen's MyKeyBoardView (or adds one at the bottom) for a bound EditText.
package com.dilusense.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class KeyboardIdentity {
    private final Activity mActivity;
    private MyKeyBoardView mView;

    public KeyboardIdentity(Activity activity) {
        mActivity = activity;
    }

    void showKeyboard(EditText target) {
        if (mView == null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            mView = find(content);
            if (mView == null) {
                mView = new MyKeyBoardView(mActivity);
                content.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(target.getWindowToken(), 0);
        mView.mTarget = target;
        mView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    private static MyKeyBoardView find(View v) {
        if (v instanceof MyKeyBoardView) {
            return (MyKeyBoardView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MyKeyBoardView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
