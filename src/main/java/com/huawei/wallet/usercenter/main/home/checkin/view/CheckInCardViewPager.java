/*
 * A ViewPager whose swiping can be switched on or off, with a custom scroller for page changes. At
 * construction it uses reflection to replace the pager's internal scroller with a CheckInScroll.
 * That scroller forces each scroll to last either 400 ms or 0 ms, depending on a flag.
 * setCurrentItem clears the flag for jumps of more than one page, so those jumps happen instantly.
 * Touch handling is handed to ViewPager only while allowScroll is true.
 */
package com.huawei.wallet.usercenter.main.home.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class CheckInCardViewPager extends ViewPager {
    /**
     * Created once in initScroller and shared with the ViewPager superclass through its private
     * scroller field; setCurrentItem toggles its duration flag around each smooth scroll.
     */
    private CheckInScroll scroller;

    /**
     * False by default, so the pager ignores swipes until setAllowScroll(true) is called.
     */
    private boolean allowScroll = false;

    public CheckInCardViewPager(Context context) {
        this(context, null);
    }

    public CheckInCardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Already on the requested page: return early so no zero-distance scroll is started.
        if (getCurrentItem() == item) {
            return;
        }
        if (!smoothScroll) {
            super.setCurrentItem(item, false);
            return;
        }
        // Example: moving from page 0 to page 3 gives a distance of 3 > 1, so the scroll runs with
        // duration 0 and the page snaps. The flag is then set back to true so later scrolls
        // animate again. Moving from page 2 to page 3 animates over 400 ms.
        if (Math.abs(getCurrentItem() - item) > 1) {
            scroller.setNeedTime(false);
            super.setCurrentItem(item, true);
            scroller.setNeedTime(true);
        } else {
            scroller.setNeedTime(true);
            super.setCurrentItem(item, true);
        }
    }

    private void initScroller() {
        if (scroller == null) {
            scroller = new CheckInScroll(getContext());
            try {
                // Reflection on androidx ViewPager's private "mScroller" field; if it fails, the
                // exception is only logged and ViewPager keeps its default scroller.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, scroller);
            } catch (NoSuchFieldException ex) {
                LogC.i("CheckInCardViewPager", "NoSuchFieldException");
            } catch (IllegalAccessException ex) {
                LogC.i("CheckInCardViewPager", "IllegalAccessException");
            }
        }
    }

    public boolean isCanScroll() {
        return allowScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled, this returns false without calling super, so the event is left
        // unconsumed.
        boolean onTouch = allowScroll;
        try {
            if (allowScroll) {
                onTouch = super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            LogC.e("CheckInCardViewPager", "java.lang.IllegalArgumentException: pointerIndex out of range");
            onTouch = false;
        }
        return onTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled, nothing is intercepted, so touches reach the child pages.
        boolean onInterceptTouch = allowScroll;
        try {
            if (allowScroll) {
                onInterceptTouch = super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            LogC.e("CheckInCardViewPager", "java.lang.IllegalArgumentException: pointerIndex out of range");
            onInterceptTouch = false;
        }
        return onInterceptTouch;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each non-GONE child with the given width and an unbounded height before
        // ViewPager's own measure pass.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAllowScroll(boolean true_false) {
        allowScroll = true_false;
    }

    public static class CheckInScroll extends Scroller {
        /**
         * Ease-out curve f(t) = 1 + (t - 1)^5, computed with BigDecimal: t = 0 gives 0, t = 0.5
         * gives 1 - 0.03125 = 0.96875, and t = 1 gives 1.
         */
        private static final Interpolator interpolator;

        /**
         * True means the next scroll uses 400 ms and false means 0 ms; it stays at whatever value
         * was last set.
         */
        private boolean needTime = true;

        static {
            interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    BigDecimal bdt = BigDecimal.valueOf(t);
                    return BigDecimal.valueOf(1).add(bdt.subtract(BigDecimal.valueOf(1)).pow(5)).floatValue();
                }
            };
        }

        public CheckInScroll(Context context) {
            super(context, interpolator);
        }

        public void setNeedTime(boolean needTime) {
            this.needTime = needTime;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in by the caller is ignored and replaced by the fixed value
            // chosen by needTime.
            if (needTime) {
                super.startScroll(startX, startY, dx, dy, 400);
            } else {
                super.startScroll(startX, startY, dx, dy, 0);
            }
        }
    }

}
