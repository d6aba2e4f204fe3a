// Stand-in for the customkeyboard library's MyKeyBoardView, written for this project from the app's calls: an ID-card number pad (0-9, X, delete).
package com.dilusense.customkeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MyKeyBoardView extends LinearLayout implements View.OnClickListener {
    private static final String KEYS = "123456789X0";
    EditText mTarget;

    public MyKeyBoardView(Context context) {
        this(context, null);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFEEEEEE);
        setVisibility(GONE);
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(i < KEYS.length() ? String.valueOf(KEYS.charAt(i)) : "删除");
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        if (mTarget == null) {
            return;
        }
        Editable text = mTarget.getText();
        int a = mTarget.getSelectionStart(), b = mTarget.getSelectionEnd();
        int start = Math.max(0, Math.min(a, b)), end = Math.max(0, Math.max(a, b));
        String key = ((Button) v).getText().toString();
        if (key.length() == 1) {
            text.replace(start, end, key);
        } else if (end > start) {
            text.delete(start, end);
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
