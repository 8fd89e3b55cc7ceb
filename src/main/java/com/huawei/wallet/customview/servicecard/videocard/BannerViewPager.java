/*
 * A ViewPager for a looping banner that moves forward one page at a time on a timer and pauses
 * while the user touches it. startAutoSwitch posts the single AdSwitchTask on the view's Handler.
 * Each run moves to the next item with animation and reposts itself after delayMillis for as long
 * as running is true. stopAutoSwitch clears running and removes the pending post.
 * dispatchTouchEvent stops the timer on press and restarts it on release, cancel or a mostly
 * vertical drag, while reflection swaps in ViewPagerScroller and, in setStartPage, sets
 * ViewPager's first-layout flag before jumping to a page.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.AccessibilityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class BannerViewPager extends ViewPager {
    public static final String TAG = "BannerViewPager";
    /**
     * Holds the pager weakly so a pending post does not keep the view alive; once the pager is
     * collected, run returns without reposting.
     */
    public static class AdSwitchTask implements Runnable {
        public final WeakReference<BannerViewPager> viewpager;

        public AdSwitchTask(BannerViewPager autoScrollViewPager) {
            viewpager = new WeakReference<>(autoScrollViewPager);
        }

        @Override
        public void run() {
            BannerViewPager autoScroller = viewpager.get();
            if (autoScroller == null) {
                return;
            }
            LogC.infoWithFlag(TAG,"run adSwitchTask", false);
            // The running check ends the loop: after stopAutoSwitch clears it, a run that still
            // happens neither moves the page nor reposts.
            if (BannerViewPager.isRunning(autoScroller)) {
                // No upper bound is checked here; with VideoPagerAdapter, whose count is
                // Integer.MAX_VALUE, item 301 after 300 still maps to a valid entry through
                // position % items.size().
                int page = autoScroller.getCurrentItem() + 1;
                LogC.infoWithFlag(TAG,"adSwitchTask,page="+page, false);
                autoScroller.setCurrentItem(page, true);
                // Reposts the same Runnable instance, so removeCallbacks(switchTask) in
                // stopAutoSwitch can cancel it by reference.
                BannerViewPager.getHandler(autoScroller).postDelayed(BannerViewPager.getSwitchTask(autoScroller),BannerViewPager.getDelayMillis(autoScroller));
            }
        }
    }

    public Context context;

    /**
     * Delay between automatic switches in milliseconds; each startAutoSwitch call overwrites it,
     * and the touch handlers reuse it when they restart the timer.
     */
    public long delayMillis = 3000;
    // 记录上一次触摸屏幕的位置
    public int lastRawX = -1;
    public int lastRawY = -1;
    public PagerAdapter pagerAdapter;
    // 是否自动切换，true为自动切换，false为禁止自动切换
    public boolean autoSwitching = false;
    /**
     * Unlike autoSwitching, stopAutoSwitch clears this, so a touch pauses the timer while
     * autoSwitching still records that it should resume.
     */
    public boolean running = false;


    // 设置是否可以滑动
    public boolean canScroll = true;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the view.
     */
    public Handler handler = new Handler();
    public Runnable switchTask = new AdSwitchTask(this);

    /**
     * Both constructors hand ViewPager the application context, and init keeps it for the
     * screen-reader check in startAutoSwitch.
     */
    public BannerViewPager(@NonNull Context context) {
        super(context.getApplicationContext());
        init(context);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init(context);
    }

    /**
     * Static accessors that AdSwitchTask uses to read the pager's state through its weak
     * reference.
     */
    public static boolean isRunning(BannerViewPager autoScroller) {
        return autoScroller.running;
    }

    public static Runnable getSwitchTask(BannerViewPager autoScroller) {
        return autoScroller.switchTask;
    }

    public static long getDelayMillis(BannerViewPager autoScroller) {
        return autoScroller.delayMillis;
    }

    public static Handler getHandler(BannerViewPager autoScroller) {
        return autoScroller.handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int curRawX = (int) ev.getRawX();
        int curRawY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = curRawX;
                lastRawY = curRawY;
                // Pausing on press stops the timer from turning the page under the finger;
                // autoSwitching stays true so a later release can resume it.
                if (autoSwitching) {
                    stopAutoSwitch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastRawX and lastRawY are set on the press and updated on moves.
                int dx = curRawX - lastRawX;
                int dy = curRawY - lastRawY;
                // 纵向滑动距离大于横向时, 恢复广告自动播放
                if (Math.abs(dx) < Math.abs(dy) && autoSwitching) {
                    // Example: a move of dx = 5, dy = 30 counts as vertical, so the timer restarts
                    // while the finger is still down; dx = 30, dy = 5 leaves it paused.
                    startAutoSwitch(delayMillis);
                }
                lastRawX = curRawX;
                lastRawY = curRawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restarting posts the task with the full delay, so the first automatic switch
                // comes delayMillis after release.
                if (autoSwitching) {
                    startAutoSwitch(delayMillis);
                }
                break;
            default:
                break;
        }
        // The event always goes on to ViewPager, so this override only watches touches and never
        // consumes them.
        return super.dispatchTouchEvent(ev);
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
        replaceScroller(context);
    }

    /**
     * 通过反射实现ViewPage滑动率
     *
     * @param context 上下文
     */
    public final void replaceScroller(Context context) {
        Field field;
        try {
            // Replaces ViewPager's private mScroller so page scrolls use ViewPagerScroller's fixed
            // duration; if the field cannot be found or set, the error is logged and the default
            // scroller stays.
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(context);
            field.set(this, scroller);
        } catch (NoSuchFieldException e) {
            LogC.errorWithFlagRaw(TAG,"NoSuchFieldException->mScroller",false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG,"IllegalArgumentException->mScroller.set()",false);
        } catch (IllegalAccessException e) {
            LogC.errorWithFlagRaw(TAG,"IllegalAccessException->mScroller.setAccessible",false);
        }
    }



    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Returns the adapter recorded by this class's setAdapter, so it is null until that has been
     * called.
     */
    @Override
    public PagerAdapter getAdapter() {
        return pagerAdapter;
    }

    /**
     * 是否可以手动滑动
     *
     * @return boolean
     */
    public boolean canScroll() {
        return isCanScroll();
    }

    /**
     * With a screen reader on, the call returns at once and leaves autoSwitching and running as
     * they were, so no timer is started.
     */
    public void startAutoSwitch(long delayMills) {
        if (AccessibilityUtil.isScreenReaderEnabled(context)) {
            return;
        }
        if (running) {
            // 先确保当前没有在滚动状态, 毕竟注册的runnable全程是一个
            stopAutoSwitch();
        }
        autoSwitching = true;
        delayMillis = delayMills;
        running = true;
        // Example: startAutoSwitch(5000) makes the first switch 5 s later and each following one 5
        // s after the last, since AdSwitchTask reposts with delayMillis.
        handler.postDelayed(switchTask, delayMills);
    }

    public void stopAutoSwitch() {
        running = false;
        handler.removeCallbacks(switchTask);
    }

    public void setStartPage(int startPage) {
        try {
            // The field is made accessible through BannerPrivilegedAction before it is written.
            // With mFirstLayout set, ViewPager records the new current item and requests a layout
            // instead of scrolling to it at once.
            final Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
            AccessController.doPrivileged(new BannerPrivilegedAction(mFirstLayout));
            mFirstLayout.set(this, true);
            // Example: startPage 2 selects item 40, which with VideoPagerAdapter and 3 items shows
            // index 40 % 3 = 1.
            this.setCurrentItem(startPage * 20, false);
        } catch (NoSuchFieldException e) {
            LogC.errorWithFlagRaw(TAG,"NoSuchFieldException->mFirstLayout",false);
        } catch (IllegalAccessException e) {
            LogC.errorWithFlagRaw(TAG,"IllegalAccessException->mFirstLayout.setAccessible",false);
        }
    }

    /**
     * 重写测量的方法, 高度取子View中最高的一个
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts at 0, so with no children the pager is measured 0 pixels tall; only pages
        // currently added as children count.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED height lets each child report its natural height instead of one limited
            // by the pager's own spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // Example: children of 300 and 420 pixels give an EXACTLY spec of 420 for ViewPager's own
        // measuring.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.pagerAdapter = adapter;
        super.setAdapter(adapter);
        // Starts at item 300 so the user can swipe backwards at once; with VideoPagerAdapter and 4
        // items this shows index 300 % 4 = 0, and with 7 items index 6.
        this.setCurrentItem(30 * 10, false);
    }

    /**
     * Stored here and returned by isCanScroll and canScroll; setManualPageable writes the same
     * flag.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    // 控制滑动事件的开关
    public void setManualPageable(boolean manualPageable) {
        setCanScroll(manualPageable);
    }

    /**
     * Run through AccessController.doPrivileged to make the given field accessible; it returns
     * null because setStartPage needs only the side effect.
     */
    public static class BannerPrivilegedAction implements PrivilegedAction{
        public Field field;

        public BannerPrivilegedAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

}
