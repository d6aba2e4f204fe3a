/*
 * Watches several EditTexts with one shared watcher. After any of them changes, it tells the
 * listener whether every one of them holds text.
 */
package com.dz.financing.view.viewpager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 监听多个输入框，全部不为空时 isCan 为 true
 */
public class EditTextChangeListener implements TextWatcher {

    private EditText[] mEditTexts;
    private IEditTextChangeListener mListener;

    public interface IEditTextChangeListener {
        void textChange(boolean isCan);
    }

    public void addAllEditText(EditText... editTexts) {
        // Kept so that each change re-checks all the fields, not only the one that changed.
        mEditTexts = editTexts;
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this);
        }
    }

    public void setListener(IEditTextChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isCan = true;
        // With no fields isCan stays true; a single empty field makes it false.
        for (EditText editText : mEditTexts) {
            isCan &= editText.getText().length() > 0;
        }
        // There is no null check here, so setListener must be called before the first text change.
        mListener.textChange(isCan);
    }
}
