/*
 * Runs named validation checks over one data object and hands back a map from check name to
 * message. Checks are IHcDataCheckService instances registered by name at construction; checkData
 * either runs every registered one or only the named ones, resolving a Context from a weak
 * reference with BaseCommonContext as fallback. checkDataAsync submits that work to
 * ThreadPoolFactory, while checkDataDelayed debounces it with a Timer; either way the callback is
 * invoked once with the whole map.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HcDataCheckHelper<T> {
    /**
     * Debounce window of checkDataDelayed, in milliseconds.
     */
    public static final int CHECK_DELAY_MS = 480;

    public static final String TAG = "HcDataCheckHelper";

    /**
     * Held weakly; once it is cleared, lookups fall back to BaseCommonContext.
     */
    public final WeakReference<Context> contextRef;

    public volatile Timer timer;

    public final Map<String, IHcDataCheckService<T>> services;

    public HcDataCheckHelper(@NonNull Context context, @NonNull Map<String, IHcDataCheckService<T>> services) {
        this.contextRef = new WeakReference<>(context);
        this.services = services;
    }

    public void checkDataAsync(T t, IHcDataCheckCallback checkCallback, String... functions) {
        ThreadPoolFactory.executeByType(10010, TAG, "async_check_data", () -> checkData(functions, t, checkCallback));
    }

    /**
     * Example: two calls 100 ms apart cancel the first Timer, so one check runs, 480 ms after the
     * second call. The task cancels its own Timer when done so that Timer's thread ends.
     */
    public void checkDataDelayed(T t, IHcDataCheckCallback checkCallback, String... functions) {
        // Cancel any pending check so only the latest request runs
        if (this.timer != null) {
            this.timer.cancel();
        }
        Timer newTimer = new Timer();
        this.timer = newTimer;
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    checkData(functions, t, checkCallback);
                } finally {
                    newTimer.cancel();
                }
            }
        }, CHECK_DELAY_MS);
    }

    public CharSequence getCheckResult(T t, String function) {
        Context context = this.contextRef.get();
        if (context == null) {
            context = BaseCommonContext.getContext();
        }
        IHcDataCheckService<T> service = this.services.get(function);
        if (service == null) {
            // An unregistered check name yields the system-busy text rather than a null entry.
            return context.getString(R.string.wb_system_busy);
        }
        return service.buildCheckMessage(context, t);
    }

    public final void checkData(String[] functions, T t, IHcDataCheckCallback checkCallback) {
        Map<String, CharSequence> msgMap = new HashMap<>();
        // No names means run every registered service, giving one map entry per registered key.
        if (functions.length == 0) {
            this.services.forEach((function, service) -> putServiceResult(msgMap, t, function, service));
            checkCallback.onCheckResult(msgMap);
            return;
        }
        for (String function : functions) {
            msgMap.put(function, getCheckResult(t, function));
        }
        checkCallback.onCheckResult(msgMap);
    }

    public final void putServiceResult(Map<String, CharSequence> msgMap, T t, String function, IHcDataCheckService<T> service) {
        Context context = this.contextRef.get();
        if (context == null) {
            context = BaseCommonContext.getContext();
        }
        msgMap.put(function, service.buildCheckMessage(context, t));
    }
}
