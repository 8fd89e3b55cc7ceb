/*
 * An error-tip layout that places its error text below a divider view the caller chooses, and
 * turns that divider red while an error shows. setDivider records the divider and its original
 * background, then builds the error view, so it must run before setError can use the divider.
 * setError shows or hides the text and switches the divider background between red and the saved
 * original.
 */
package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.huawei.petalpay.usercommon.R;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

public class HwErrorTipLayout extends HwErrorTipTextLayout {

    private View divider;

    private Drawable dividerOriginBackGround;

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
        // The padding from a dimension resource sets the gap between the divider and the error
        // text.
        int errorViewPadding = getResources().getDimensionPixelSize(R.dimen.emui_dimens_text_margin_fifth);
        mErrorView.setPaddingRelative(0, errorViewPadding, 0, 0);
        TextViewCompat.setTextAppearance(mErrorView, mErrorTextAppearance);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The placement depends on divider.getId(), so the divider needs an id for the BELOW rule
        // to resolve.
        params.addRule(RelativeLayout.BELOW, divider.getId());
        mErrorView.setLayoutParams(params);
        addView(mErrorView);
    }

    public void setDivider (View divider) {
        this.divider = divider;
        // Saved so that setError can restore the original background when the error is cleared.
        dividerOriginBackGround = divider.getBackground();
        initErrorView();
    }

    @Override
    public void setError(CharSequence errorText) {
        // Nothing changes unless errors are enabled and the error view exists. Null or empty text
        // hides the tip and restores the divider.
        if (isErrorEnabled() && mErrorView != null) {
            mErrorView.setText(errorText);
            if (TextUtils.isEmpty(errorText)) {
                mErrorView.setVisibility(View.GONE);
                divider.setBackground(dividerOriginBackGround);
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                divider.setBackground(getResources().getDrawable(R.color.emui_functional_red));
            }
        }
    }
}
