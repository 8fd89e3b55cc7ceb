/*
 * A ViewPager that can lock out user swiping and that prunes its internal page records as the
 * current item moves forward. It reaches the parent class's private item list, and the position
 * field of each item record, by reflection. These handles are set up in the constructors and
 * retried lazily if missing. Each setCurrentItem call first drops records whose position is 20 or
 * more below the target, then delegates to ViewPager. Touch scrolling works only after
 * setAllowScroll(true), and every child is measured with an unconstrained height before the normal
 * measure pass.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class CardBannerViewPager extends ViewPager {
    public static final String TAG = "CardBannerViewPager";

    public static final int LIMIT_NUM = 20;

    /**
     * Reflected position field of ViewPager's nested item record class; while it is null, no
     * pruning happens.
     */
    public Field mPosition;

    /**
     * Holds the same list object as the parent's mItems field, so removing from it changes the
     * ViewPager's own bookkeeping.
     */
    public List mSuperItems;

    /**
     * Starts false, so a new pager ignores swipes until a caller enables scrolling.
     */
    public boolean mAllowScroll = false;

    public CardBannerViewPager(@NonNull Context context) {
        super(context);
        initReflection();
    }

    public CardBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initReflection();
    }

    @Override
    public void setCurrentItem(int item) {
        // Prunes before delegating, so records far behind the new target are already gone when the
        // parent handles the move.
        removeDistantItems(item);
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        removeDistantItems(item);
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * If either reflected handle is missing, lookup is retried once; if it still fails, the call
     * returns without pruning. Example: moving to item 25 removes records at positions 0 to 5,
     * because 25 - 5 = 20, while position 6 stays. Records at or ahead of the target give a
     * difference below 20 and are kept.
     */
    public final void removeDistantItems(int item) {
        if (mSuperItems == null || mPosition == null) {
            LogC.infoWithFlag(TAG, "mSuperItems || mPosition null", false);
            initReflection();
            if (mSuperItems == null || mPosition == null) {
                return;
            }
        }
        try {
            // Removal goes through the iterator so the list can shrink during the walk without a
            // concurrent-modification error.
            Iterator iterator = mSuperItems.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                int position = (int) mPosition.get(obj);
                if (item - position >= 20) {
                    LogC.infoWithFlag(TAG, " LIMIT_NUM remove", false);
                    iterator.remove();
                }
            }
        } catch (IllegalAccessException e) {
            LogC.errorWithFlagRaw(TAG, "illegal access", false);
        }
    }

    /**
     * Each handle is looked up only while it is still null, so calls after a success do no
     * reflection. A failed lookup is logged and leaves the field null for removeDistantItems to
     * check.
     */
    public final void initReflection() {
        LogC.infoWithFlag(TAG, "init", false);
        if (mSuperItems == null) {
            try {
                Field items = ViewPager.class.getDeclaredField("mItems");
                items.setAccessible(true);
                mSuperItems = (List) items.get(this);
            } catch (NoSuchFieldException e) {
                LogC.errorWithFlagRaw(TAG, "no such field ", false);
            } catch (IllegalAccessException e) {
                LogC.errorWithFlagRaw(TAG, "illegal access ", false);
            }
        }
        if (mPosition == null) {
            Class<?> superItem;
            try {
                // The item record is a nested class, so it is loaded by its binary name with the $
                // separator.
                superItem = Class.forName("androidx.viewpager.widget.ViewPager$ItemInfo");
                mPosition = superItem.getDeclaredField("position");
                mPosition.setAccessible(true);
            } catch (ClassNotFoundException e) {
                LogC.errorWithFlagRaw(TAG, "class not found", false);
            } catch (NoSuchFieldException e) {
                LogC.errorWithFlagRaw(TAG, "no such field", false);
            }
        }
    }

    public boolean isAllowScroll() {
        return mAllowScroll;
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled this returns false, so children keep receiving the touch stream.
        return mAllowScroll ? super.onInterceptTouchEvent(ev) : mAllowScroll;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child gets the full width spec but an unspecified height, so it is measured
        // at its natural height before the parent's own measure.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            if (view.getVisibility() != GONE) {
                view.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mAllowScroll) {
            // Any exception from the parent's touch handling is swallowed, and the event is
            // reported as handled, since mAllowScroll is true here.
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return mAllowScroll;
            }
        }
        return mAllowScroll;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.mAllowScroll = allowScroll;
    }
}
