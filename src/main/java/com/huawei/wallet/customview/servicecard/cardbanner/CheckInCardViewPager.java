/*
 * A ViewPager that ignores touch paging until setAllowScroll(true) and that drives its page
 * animation through its own Scroller. The constructor creates a CheckInScroll and puts it into
 * ViewPager's private scroller field by reflection. If that fails, the failure is only logged and
 * the stock scroller stays in use. setCurrentItem toggles the scroller's enabled flag. A smooth
 * move to an adjacent page then animates over 400 ms, while a jump of two or more pages completes
 * with zero duration.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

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
    public static final String logTag = "CheckInCardViewPager";
    public boolean allowScroll;
    public CheckInScroll scroller;

    public static class CheckInScroll extends Scroller {
        /**
         * Ease-out curve 1 + (f − 1)^5: f = 0 gives 0, f = 0.5 gives 1 − 0.03125 = 0.96875, and f
         * = 1 gives 1, so most of the motion happens early.
         */
        public static final Interpolator INTERPOLATOR = new Interpolator() {
            @Override // android.animation.TimeInterpolator
            public float getInterpolation(float f) {
                BigDecimal pow = new BigDecimal((double) f).subtract(new BigDecimal(1.0d)).pow(5);
                return new BigDecimal(1.0d).add(pow).floatValue();
            }
        };
        public boolean enabled = true;

        public CheckInScroll(Context context) {
            super(context, INTERPOLATOR);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override // android.widget.Scroller
        public void startScroll(int i, int i2, int i3, int i4, int i5) {
            if (this.enabled) {
                super.startScroll(i, i2, i3, i4, 400);
            } else {
                super.startScroll(i, i2, i3, i4, 0);
            }
        }
    }

    public CheckInCardViewPager(Context context) {
        this(context, null);
    }

    public CheckInCardViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.allowScroll = false;
        initScroller();
    }

    private void initScroller() {
        if (this.scroller == null) {
            this.scroller = new CheckInScroll(getContext());
            try {
                // Looked up by field name; if the lookup or set fails, ViewPager keeps its default
                // scroller and setEnabled no longer affects paging.
                Field declaredField = ViewPager.class.getDeclaredField("mScroller");
                declaredField.setAccessible(true);
                declaredField.set(this, this.scroller);
            } catch (NoSuchFieldException unused) {
                LogC.info(logTag, "NoSuchFieldException");
            } catch (IllegalAccessException unused2) {
                LogC.info(logTag, "IllegalAccessException");
            }
        }
    }

    public boolean isAllowScroll() {
        return this.allowScroll;
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false without calling super stops the pager from taking touch streams away
        // from its children.
        if (this.allowScroll) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void onMeasure(int i, int i2) {
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            View childAt = getChildAt(i3);
            if (childAt.getVisibility() != View.GONE) {
                // Each visible child gets the pager's width spec but an unspecified height, so it
                // reports its natural height before super.onMeasure runs.
                childAt.measure(i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
        }
        super.onMeasure(i, i2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.allowScroll) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public void setCurrentItem(int i, boolean z) {
        // Asking for the current index does nothing, even with smooth scrolling.
        if (getCurrentItem() != i) {
            if (!z) {
                super.setCurrentItem(i, false);
            } else if (Math.abs(getCurrentItem() - i) > 1) {
                this.scroller.setEnabled(false);
                super.setCurrentItem(i, true);
                this.scroller.setEnabled(true);
            } else {
                this.scroller.setEnabled(true);
                super.setCurrentItem(i, true);
            }
        }
    }
}
