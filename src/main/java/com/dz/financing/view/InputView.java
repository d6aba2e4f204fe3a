/*
 * Single-line input row built in code: an optional title, a weighted EditText, then a clear icon.
 * The XML constructor reads the text and hint attributes through the shared ATTRS array, and
 * InputWithCountDownView uses the package constructor with the same values. A text watcher keeps
 * the clear icon visible only while the field has content. Clicking the icon empties the field,
 * which fires that watcher again.
 */
package com.dz.financing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入框：左侧标题（android:text），输入内容（提示为 android:hint），有内容时显示清除按钮
 */
public class InputView extends LinearLayout {

    /**
     * Order matters: index 0 is the title text and index 1 is the hint, as read both here and in
     * InputWithCountDownView.
     */
    static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private EditText mEtContent;
    private ImageView mIvClear;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        init(a.getText(0), a.getText(1));
        a.recycle();
    }

    InputView(Context context, CharSequence title, CharSequence hint) {
        super(context);
        init(title, hint);
    }

    private void init(CharSequence title, CharSequence hint) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        // A null title, such as a layout with no android:text, skips the title view entirely.
        if (title != null) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setTextSize(15);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setMinWidth((int) (90 * dp));
            addView(tvTitle);
        }
        mEtContent = new EditText(getContext());
        mEtContent.setBackground(null);
        mEtContent.setSingleLine();
        mEtContent.setTextSize(15);
        mEtContent.setHint(hint);
        // Zero width with weight 1 lets the field take all the space left after the title and the
        // clear icon.
        addView(mEtContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIvClear = new ImageView(getContext());
        mIvClear.setImageResource(android.R.drawable.ic_delete);
        mIvClear.setVisibility(GONE);
        mIvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.setText("");
            }
        });
        addView(mIvClear, new LayoutParams((int) (20 * dp), (int) (20 * dp)));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires on setText from code, so the icon follows programmatic changes too.
                mIvClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setContentInputType(int type) {
        mEtContent.setInputType(type);
    }

    /**
     * Extra watchers run alongside the internal clear-icon watcher, not in place of it.
     */
    public void addContentTextChangedListener(TextWatcher watcher) {
        mEtContent.addTextChangedListener(watcher);
    }

    public String getContentText() {
        return mEtContent.getText().toString();
    }
}
