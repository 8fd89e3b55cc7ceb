package com.huawei.wallet.transportationcard.carrera.traffictravel.funicon;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * The pager of the home page's function icons; the outer page pager leaves horizontal drags over
 * it to it (NestParentViewPager.canScroll).
 */
public class FuncIconViewPager extends HwViewPager {
    public FuncIconViewPager(Context context) {
        super(context);
    }

    public FuncIconViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
