// Stand-in for the UI kit's phone HwBottomNavigationView.
package com.huawei.uikit.phone.hwbottomnavigationview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwBottomNavigationView extends com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView {
    public HwBottomNavigationView(Context context) {
        super(context);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
