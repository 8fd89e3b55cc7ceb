package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * ViewPager of the open-card hint carousel that survives the multi-touch IllegalArgumentException
 * ("pointerIndex out of range") the framework pager can throw while its pages are swapped.
 */
public class OpenCardFixViewPager extends ViewPager {
    private static final String TAG = "OpenCardFixViewPager";

    public OpenCardFixViewPager(Context context) {
        super(context);
    }

    public OpenCardFixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "onInterceptTouchEvent IllegalArgumentException", false);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "onTouchEvent IllegalArgumentException", false);
            return false;
        }
    }
}
