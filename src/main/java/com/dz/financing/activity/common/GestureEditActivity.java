/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first drawing is
 * kept in mFirstCode. A matching second drawing is saved to preferences under
 * GestureVerifyActivity's keys, the gesture flag is stored and the screen closes. A mismatch
 * clears mFirstCode, so the user starts over from the first drawing.
 */
package com.dz.financing.activity.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.financing.R;
import com.dz.financing.helper.PreferenceHelper;
import com.dz.financing.helper.UserInfoHelper;
import com.dz.financing.view.gesture.GestureContentView;
import com.dz.financing.view.gesture.GestureDrawline;

/**
 * 设置手势密码：绘制两次，一致则保存
 */
public class GestureEditActivity extends Activity {

    private TextView mTextTip;
    private GestureContentView mGestureContentView;
    private String mFirstCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        mTextTip = (TextView) findViewById(R.id.text_edit_tip);
        // Only onGestureCodeInput does any work here; the two check callbacks are left empty.
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                if (mFirstCode == null) {
                    mFirstCode = inputCode;
                    mTextTip.setTextColor(Color.parseColor("#333333"));
                    mTextTip.setText("请再次绘制手势密码");
                    // Clears the pattern at once, with a 0 ms delay, so the second drawing starts
                    // on a blank pad.
                    mGestureContentView.clearDrawlineState(0L);
                } else if (mFirstCode.equals(inputCode)) {
                    PreferenceHelper.saveData(GestureEditActivity.this, GestureVerifyActivity.USER_GESTURE_INFO, GestureVerifyActivity.USER_GESTURE, inputCode);
                    UserInfoHelper.saveUserIsGesture(GestureEditActivity.this, "is_gesture");
                    Toast.makeText(GestureEditActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Resetting here means a mismatch needs two fresh drawings, not just a new
                    // second one.
                    mFirstCode = null;
                    mTextTip.setTextColor(Color.parseColor("#ff2d08"));
                    mTextTip.setText("与上次绘制不一致，请重新绘制");
                    mTextTip.startAnimation(AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake));
                    // The 1300 ms delay keeps the wrong pattern on screen while the red tip and
                    // shake animation play.
                    mGestureContentView.clearDrawlineState(1300L);
                }
            }

            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });
        mGestureContentView.setParentView((FrameLayout) findViewById(R.id.gesture_edit_container));
    }
}
