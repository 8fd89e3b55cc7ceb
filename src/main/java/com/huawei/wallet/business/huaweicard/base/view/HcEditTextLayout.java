/*
 * Extends the error-tip input layout with a second text line that shows a help message in the same
 * slot as the error message. When the parent builds its error view in initErrorView, the help view
 * is built right after it and copies the error view's padding and layout params, so both lines sit
 * in the same place. setError hides the help line when an error is set and brings back the stored
 * help message when the error is cleared. setHelpMessage swaps the error line out for the help
 * line.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.huaweicard.R;

public class HcEditTextLayout extends HwErrorTipTextLayout {
    /**
     * Last text passed to setHelpMessage; setError reuses it to bring the help line back once the
     * error is cleared.
     */
    public CharSequence helpMessage;

    public TextView helpView;

    public HcEditTextLayout(@NonNull Context context) {
        super(context);
    }

    public HcEditTextLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HcEditTextLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initHelpView() {
        //初始化helpView
        helpView = new TextView(getContext());
        // Link movement lets clickable spans in the help text respond to taps.
        helpView.setMovementMethod(LinkMovementMethod.getInstance());
        helpView.setVisibility(View.GONE);

        //设置帮助信息显示位置与错误信息位置一致
        helpView.setPaddingRelative(mErrorView.getPaddingStart(), mErrorView.getPaddingTop(), mErrorView.getPaddingEnd(), mErrorView.getPaddingBottom());
        // Sharing the error view's layout params and padding keeps the help text exactly where an
        // error would appear.
        helpView.setLayoutParams(mErrorView.getLayoutParams());
        TextViewCompat.setTextAppearance(helpView, R.style.TextAppearance_HcEditTextLayout_HelpTextView);
        addView(helpView);
    }

    @Override
    public void initErrorView() {
        super.initErrorView();
        initHelpView();
    }

    @Override
    public void setError(CharSequence errorText) {
        super.setError(errorText);
        // An empty error with a stored help message restores the help line; any other case, a real
        // error or no help message, hides the help line.
        if (TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(helpMessage)) {
            setHelpMessage(helpMessage);
        } else if (helpView != null) {
            helpView.setVisibility(View.GONE);
        }
    }

    public void setHelpMessage(CharSequence helpMessage) {
        // Does nothing until the parent has built the edit text and error view and initHelpView
        // has run; in that case the message is not stored either, so setError cannot restore it
        // later.
        if (mEditText == null || mErrorView == null || helpView == null) {
            return;
        }

        this.helpMessage = helpMessage;
        mErrorView.setVisibility(View.GONE);
        helpView.setVisibility(View.VISIBLE);
        helpView.setText(helpMessage);
    }
}
