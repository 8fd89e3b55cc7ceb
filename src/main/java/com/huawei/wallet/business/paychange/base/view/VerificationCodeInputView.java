package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a numeric verification code; once all digits are typed the listener gets the code.
 */
public class VerificationCodeInputView extends EditText {
    private static final int CODE_LENGTH = 6;

    private OnCompleteListener onCompleteListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH && onCompleteListener != null) {
                    onCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void clearInput() {
        setText("");
    }

    /**
     * Called with the whole code when the last digit is entered.
     */
    public interface OnCompleteListener {
        void onComplete(String code);
    }
}
