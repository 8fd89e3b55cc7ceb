/*
 * ViewPager whose swipe paging can be switched off, either by the scrollable flag or by the
 * current fragment. When paging is blocked, both touch handlers return false, so the pager neither
 * intercepts nor consumes the gesture and child views still receive it. IllegalArgumentException
 * thrown by ViewPager's own touch handling is logged and the event is treated as unhandled.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.ui.cardlist.BaseWhiteCardFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.walletcard.accesscard.MyAccessCardFragment;

public class AccessCardNoSlidingViewPager extends ViewPager {

    public static final String TAG = "AccessCardNoSlidingViewPager";

    /**
     * Null allows sliding; only a MyAccessCardFragment instance can block it.
     */
    public BaseWhiteCardFragment curFragment;

    /**
     * Starts true; false blocks paging whatever the fragment says.
     */
    public boolean scrollable = true;

    public AccessCardNoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public final boolean isSlidingAllowed() {
        // Only MyAccessCardFragment can veto sliding, and a null fragment allows it. The fragment
        // is asked only when getScreenStatus returns exactly 1.
        if (curFragment instanceof MyAccessCardFragment) {
            if (UiUtil.getScreenStatus(BaseCommonContext.getContext()) != 1) {
                return true;
            }
            MyAccessCardFragment accessCardFragment = (MyAccessCardFragment) curFragment;
            // Example: with screen status 1 and the fragment past its first page, this returns
            // false and swipes are ignored. On the first page, paging works again.
            return accessCardFragment.isFirstPage();
        }
        return true;
    }

    public AccessCardNoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            if (!this.scrollable || !isSlidingAllowed()) {
                // Returning false here lets the touch stream pass to the pager's children instead
                // of starting a page drag.
                return false;
            }
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "onInterceptTouchEvent IllegalArgumentException", false);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (!this.scrollable || !isSlidingAllowed()) {
                return false;
            }
            return super.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "onTouchEvent IllegalArgumentException", false);
            return false;
        }
    }

    /**
     * Must be updated as pages change, since isSlidingAllowed reads only this field.
     */
    public void setCurFragment(BaseWhiteCardFragment curFragment) {
        this.curFragment = curFragment;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
