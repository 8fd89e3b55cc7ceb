package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Layout parameters of MyRadioGroup's children: wrap content unless the layout says otherwise. */
public class RadioGroupLayoutParams extends LinearLayout.LayoutParams {
    public RadioGroupLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public RadioGroupLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
