/*
 * Decides whether a click came too soon after an earlier one, using a one-second window.
 * isFastClick keeps one timestamp for all clicks. isFastClickWithView keeps a global timestamp
 * plus a three-entry LruCache of per-view times. All of this state is static and shared by every
 * caller.
 */
package com.huawei.hms.fwkcom.utils;

import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * 防多击点击事件工具。
 *
 */
public class MultiClickUtils {
    private static final String TAG = "fwui_multiclick_util";

    /**
     * 认为1000ms以下认为是快速点击
     */
    private static final long WAIT_TIME = 1000;

    /**
     * view点击记录缓存，容量为3
     */
    private static LruCache<Integer, Long> caches = new LruCache<>(3);

    /**
     * 最新点击时间
     */
    private static long lastClickTimeWithView = 0;

    /**
     * Updated on every isFastClick call, fast or not. After a long pause, calls at 0, 500 and 1200
     * ms return false, true, true, because each gap is measured from the previous call.
     */
    private static long lastClickTimeWithoutView = 0;

    /**
     * The key is the sum of id and hashCode, with int wraparound; views with equal sums share one
     * cache entry.
     */
    private static int getViewId(@NonNull View paramView) {
        return paramView.getId() + paramView.hashCode();
    }

    /**
     * 判断是否短时间内连续点击UI事件，不区分具体view。
     */
    public static boolean isFastClick() {
        long timeD = 0;
        boolean isFastClick = false;
        long time = System.currentTimeMillis();
        timeD = time - lastClickTimeWithoutView;
        // 认为1000ms内点击是快速点击
        if (timeD < WAIT_TIME) {
            isFastClick = true;
            Logger.d(TAG, "Click so fast." + "Interval time:" + timeD);
        }
        lastClickTimeWithoutView = time;
        return isFastClick;
    }

    /**
     * 判断是否短时间内连续点击UI事件，通过LruCache方式的防多击点击事件、触发粒度为单个点击事件。
     */
    public static boolean isFastClickWithView(@NonNull View paramView) {
        long time = System.currentTimeMillis();
        long timeDTop = time - lastClickTimeWithView;
        lastClickTimeWithView = time;
        int viewIndex = getViewId(paramView);
        boolean isWindowFocused = paramView.hasWindowFocus();

        // 两次点击时间间隔超过1秒且window处于焦点时，将所有的view的点击记录删除
        if (timeDTop >= WAIT_TIME && isWindowFocused) {
            // A pause of a second or more in a focused window starts afresh: the cache is cleared,
            // and only this view's time is kept.
            caches.evictAll();
            caches.put(viewIndex, time);
            Logger.d(TAG, "First click! window focus is " + isWindowFocused);
            return false;
        }
        // 否则获取相同的view历史点击时间戳
        Long oldTime = caches.get(viewIndex);
        // 加入当前view的点击时间戳
        caches.put(viewIndex, time);

        if (null == oldTime) {
            // LruCache中没有缓存历史记录，可以点击
            return false;
        }

        // 根据点击间隔以及window是否处于焦点进行推断是否快速多次点击
        long intervalTime = time - oldTime;
        Logger.d(TAG, "Last click intervalTime:" + intervalTime + " window focus is " + isWindowFocused);
        // (同一view距上一次点击不小于等待时间) && (window失焦)表示为快速点击
        if (intervalTime >= WAIT_TIME && !isWindowFocused) {
            // 快速点击，丢弃
            return true;
        }
        // Here the view has a stored time, and the answer uses the gap since the last click on any
        // view. For example, A at 0 ms, then B at 300 ms (false, no record), then A at 600 ms
        // gives true, because 600 - 300 is under 1000.
        return timeDTop < WAIT_TIME;
    }
}
