package com.huawei.petalpay.usercommon.base.selectaddress.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.huawei.petalpay.usercommon.R;

/**
 * NumberPicker whose input text is shown in the functional red color.
 */
public class PetalPayNumberPicker extends NumberPicker {
    /**
     * Each constructor only delegates; the text color is applied as children are attached, not
     * here.
     */
    public PetalPayNumberPicker(Context context)
    {
        super(context);
    }

    public PetalPayNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PetalPayNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Every child added through this overload is recolored right after it is attached to the
        // picker.
        super.addView(child, params);
        updateView(child);
    }

    /**
     * Applies the text color to the picker's EditText child.
     *
     * @param view added child view
     */
    public void updateView(View view) {
        // Only EditText children get the color; other children keep their own styling.
        if (view instanceof EditText) {
            ((EditText)view).setTextColor(getResources().getColor(R.color.petal_functional_red));
        }
    }
}
