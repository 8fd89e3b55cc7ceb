// Stand-in for the UI kit's HwErrorTipTextLayout: holds an edit text and shows an error line under it
// (setError shows the text, null or empty clears it).
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class HwErrorTipTextLayout extends LinearLayout {
    protected EditText mEditText;
    protected TextView mErrorView;
    protected int mErrorTextAppearance = android.R.style.TextAppearance_Material_Small;
    private boolean errorEnabled = true;

    public HwErrorTipTextLayout(Context context) {
        this(context, null);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** Builds the (hidden) error line below the edit text; runs when the edit text is added. */
    public void initErrorView() {
        mErrorView = new TextView(getContext());
        TextViewCompat.setTextAppearance(mErrorView, mErrorTextAppearance);
        mErrorView.setTextColor(Color.RED);
        mErrorView.setVisibility(View.GONE);
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            super.addView(child, 0, params);
            initErrorView();
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** The hint of the edit text. */
    public void setHint(CharSequence hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public void setError(CharSequence error) {
        if (!errorEnabled || mErrorView == null) {
            return;
        }
        mErrorView.setText(error);
        mErrorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    public CharSequence getError() {
        return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE ? mErrorView.getText() : null;
    }

    public void setErrorEnabled(boolean enabled) {
        if (!enabled) {
            setError(null);
        }
        errorEnabled = enabled;
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }
}
