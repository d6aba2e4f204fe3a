// Stand-in for the customkeyboard library's KeyboardUtils, written for this project from the app's calls.
package com.dilusense.customkeyboard;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardUtils {

    public static void bindEditTextEvent(final KeyboardIdentity keyboard, final EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyboard.showKeyboard(editText);
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboard.showKeyboard(editText);
                } else {
                    keyboard.hideKeyboard();
                }
            }
        });
    }
}
