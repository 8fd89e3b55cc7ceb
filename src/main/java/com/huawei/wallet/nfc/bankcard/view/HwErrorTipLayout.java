/*
 * Extends the error tip text layout so an error message sits below a divider view supplied by the
 * caller, and the divider turns red while an error shows. The caller hands over the divider
 * through setDivider, which saves the divider's current background and then builds the error
 * TextView anchored below it. setError then toggles that text's visibility and swaps the divider
 * background between the red color and the saved one.
 */
package com.huawei.wallet.nfc.bankcard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;

/**
 * 加入显示error的分割线
 */
public class HwErrorTipLayout extends HwErrorTipTextLayout {
    /**
     * Divider the error text is anchored below; it must be set through setDivider before
     * initErrorView or setError reach it.
     */
    public View dividerView;

    /**
     * Divider background captured in setDivider and put back whenever the error text is cleared.
     */
    public Drawable originalBackground;

    public HwErrorTipLayout(@NonNull Context context) {
        super(context);
    }

    public HwErrorTipLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwErrorTipLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initErrorView() {
        mErrorView = new TextView(getContext());
        mErrorView.setVisibility(View.GONE);
        Resources res = getResources();
        int topMargin = res.getDimensionPixelSize(R.dimen.emui_dimens_text_margin_fifth);
        // Top padding only, so the error text is spaced below the divider without indenting it
        // sideways.
        mErrorView.setPaddingRelative(0, topMargin, 0, 0);
        TextViewCompat.setTextAppearance(mErrorView, mErrorTextAppearance);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The BELOW rule places the error text under the divider by the divider's view id.
        layoutParams.addRule(RelativeLayout.BELOW, dividerView.getId());
        mErrorView.setLayoutParams(layoutParams);
        addView(mErrorView);
    }

    public void setDivider(View divider) {
        dividerView = divider;
        // Read before initErrorView runs and before any error is set, so the saved value is the
        // divider's own background rather than the red one.
        originalBackground = dividerView.getBackground();
        initErrorView();
    }

    @Override
    public void setError(CharSequence charSequence) {
        // Nothing happens, and the divider keeps its background, while errors are disabled or
        // before the error view has been built.
        if (isErrorEnabled() && mErrorView != null) {
            mErrorView.setText(charSequence);
            // Null or empty text counts as clearing the error: the text hides and the saved
            // divider background returns.
            if (TextUtils.isEmpty(charSequence)) {
                mErrorView.setVisibility(View.GONE);
                dividerView.setBackground(originalBackground);
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                dividerView.setBackground(getResources().getDrawable(R.color.emui_functional_red));
            }
        }
    }
}
