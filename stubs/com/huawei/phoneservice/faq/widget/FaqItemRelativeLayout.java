/*
 * Stand-in for the customer service SDK's list row layout.
 */
package com.huawei.phoneservice.faq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FaqItemRelativeLayout extends RelativeLayout {
    public FaqItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
