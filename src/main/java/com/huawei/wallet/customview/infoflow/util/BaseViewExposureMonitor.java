/*
 * Turns visibility callbacks from BaseViewMonitor into exposure events. When at least 30 percent
 * of the view becomes visible, a 500 ms timer starts; if the view is not hidden first, the view or
 * its key goes into a static cache shared by all monitors and onViewExposed is called. Entries
 * already in that cache get no further exposure callbacks until clearCache runs. onViewHidden
 * fires each time a view that passed the threshold is hidden.
 */
package com.huawei.wallet.customview.infoflow.util;

import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.BaseViewMonitor;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * View曝光监听 此类将弃用,暂保留此类,在{@link BaseViewMonitor}基础上进行封装,不建议继续在使用此类
 */
@Deprecated
public class BaseViewExposureMonitor extends BaseViewMonitor {

    public static final String TAG = BaseViewExposureMonitor.class.getSimpleName();

    public View view;
    public OnViewExposeListener listener;
    public String exposeKey;
    // 已曝光数据缓存，使用CopyOnWriteArrayList兼容并发
    public static List<Object> exposedCache = new CopyOnWriteArrayList<>();
    // 最小的曝光时间 500ms
    public static final int HIDE_DELAY_MILLIS = 500;
    // 用户曝光的最小百分比，产生曝光回调
    public static final int MIN_EXPOSE_PERCENT = 30;
    /**
     * Evaluates to 43,200,000 ms, which is twelve hours; the product stays within int range.
     */
    public static final int CACHE_DURATION_MILLIS = 60 * 60 * 1000 * 12;
    // 是否已曝光
    public boolean isExposed;
    // 开始曝光的时间点
    public long exposeStartTime;

    /**
     * Holds the pending exposure timer so onHidden can cancel it. java.util.Timer runs its task on
     * its own background thread, so onViewExposed is not called on the UI thread.
     */
    public Timer timer;

    public BaseViewExposureMonitor(View view, OnViewExposeListener listener) {
        super(view);
        this.view = view;
        this.listener = listener;
    }

    public static OnViewExposeListener getListener(BaseViewExposureMonitor baseViewExposureMonitor) {
        return baseViewExposureMonitor.listener;
    }

    @Override
    public void onHidden(long timeDelta) {

        // Example: visible at 1000 ms and hidden at 1300 ms gives exposeMillis 300, below 500, so
        // the pending timer is cancelled and onViewExposed never runs. Hidden at 1600 ms instead,
        // the task has already fired and nothing is cancelled.
        long nowMillis = System.currentTimeMillis();
        long exposeMillis = nowMillis - exposeStartTime;
        if (isExposed) {
            isExposed = false;
            if (exposeMillis < HIDE_DELAY_MILLIS && timer != null) {
                timer.cancel();
                timer = null;
                LogC.debug(TAG, "onViewHide timer canceled");
            }
            if (listener != null) {
                listener.onViewHidden();
            }
        }
    }

    @Override
    public void onVisible(long timeDelta, int percent) {

        // Only the first crossing of the threshold counts. isExposed stays true until onHidden, so
        // further onVisible calls at any percent do nothing in the meantime.
        if (percent >= MIN_EXPOSE_PERCENT && !isExposed) {
            isExposed = true;
            exposeStartTime = System.currentTimeMillis();

            // 判断是否已曝光过
            if (isAlreadyExposed()) {
                // Returning here skips the timer but leaves isExposed true, so onHidden still
                // calls onViewHidden for an already-exposed view.
                return;
            }
            final Timer exposeTimer = new Timer();

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs after 500 ms on the timer thread. The key or view is cached first so a
                    // later isAlreadyExposed check sees it, and then the timer cancels itself to
                    // end its thread.
                    markExposed();
                    if (listener != null) {
                        listener.onViewExposed();
                    }
                    exposeTimer.cancel();
                }
            };
            timer = exposeTimer;
            timer.schedule(timerTask, HIDE_DELAY_MILLIS);
        }
    }

    @Override
    public void setCoveringView(View mCoveringView) {
        super.setCoveringView(mCoveringView);
    }

    /**
     * 判断是否已曝光，已曝光则不产生曝光回调，此处可按实际需求调整
     */
    public final boolean isAlreadyExposed() {
        // When exposeKey is set it is the only identity checked. The view itself is used only when
        // the key is null or empty, which matches markExposed.
        if (exposedCache == null) {
            return false;
        }
        if (!TextUtils.isEmpty(exposeKey)) {
            if (exposedCache.contains(exposeKey)) {
                return true;
            }
        } else {
            if (exposedCache.contains(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 标记已曝光,此处可按实际需求调整
     */
    public final void markExposed() {
        if (exposedCache == null) {
            return;
        }

        if (!TextUtils.isEmpty(exposeKey)) {
            exposedCache.add(exposeKey);
        } else {
            // 如果使用view做唯一标识，需要清理不需要的View
            exposedCache.add(view);
        }
    }

    /**
     * 清除缓存数据
     */
    public static void clearCache() {
        LogC.info(TAG, "dump cache");
        exposedCache.clear();
    }

    /**
     * 设置曝光唯一标识符
     */
    public void setExposeKey(String key) {
        this.exposeKey = key;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface OnViewExposeListener {
        void onViewExposed();

        void onViewHidden();
    }
}
