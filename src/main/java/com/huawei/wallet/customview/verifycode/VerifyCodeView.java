package com.huawei.wallet.customview.verifycode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-box code entry. A transparent, cursorless edit text over the boxes holds the typed text, and
 * each box mirrors one character. The listener hears whether all boxes are filled after every edit.
 */
public class VerifyCodeView extends FrameLayout {
    public static final int CODE_LENGTH = 6;

    public TextView[] textViews = new TextView[CODE_LENGTH];

    public EditText editText;

    public InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void onComplete();

        void onIncomplete();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            textViews[i] = new TextView(context);
            textViews[i].setGravity(Gravity.CENTER);
            boxes.addView(textViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(boxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.setTextColor(0);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshBoxes();
            }
        });
    }

    /** Re-renders the boxes from the full text and tells the listener whether every box is filled. */
    public final void refreshBoxes() {
        String content = getEditContent();
        for (int i = 0; i < CODE_LENGTH; i++) {
            textViews[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
        }
        if (inputCompleteListener == null) {
            return;
        }
        if (content.length() == CODE_LENGTH) {
            inputCompleteListener.onComplete();
        } else {
            inputCompleteListener.onIncomplete();
        }
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setEditText(String code) {
        editText.setText(code);
    }

    /** The listener hears the current state at once, so a code filled in earlier is not missed. */
    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
        refreshBoxes();
    }
}
