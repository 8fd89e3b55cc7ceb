/*
 * A NumberPicker subclass that colors its text field red. NumberPicker adds its EditText child
 * through addView while its own constructor inflates its layout, so the override catches the child
 * there and sets the functional red color.
 */
package com.huawei.wallet.business.huaweicard.base.view.discvaluechoose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.huawei.wallet.business.huaweicard.R;

public class HCardNumberPicker extends NumberPicker {
    public HCardNumberPicker(Context context) {
        super(context);
    }

    public HCardNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HCardNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildColor(View childView) {
        if (childView instanceof EditText) {
            ((EditText) childView).setTextColor(getResources().getColor(R.color.wallet_functional_red));
        }
    }

    @Override
    public void addView(View childView, ViewGroup.LayoutParams params) {
        super.addView(childView, params);
        setChildColor(childView);
    }
}
