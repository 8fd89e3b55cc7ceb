package com.huawei.wallet.base.bi.window;

import android.content.Context;
import android.view.ViewConfiguration;

import com.huawei.wallet.base.bi.bean.EventData;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's windows for clicks (through BusinessBiWindowManager) while resumed, and
 * hands each click to the registered listeners.
 */
public class BusinessBiMonitor {
    private static final BusinessBiMonitor INSTANCE = new BusinessBiMonitor();

    public int touchSlop;

    private volatile boolean enabled;

    private final List<OnMonitorEventListener> listeners = new CopyOnWriteArrayList<>();

    public static BusinessBiMonitor getInstance() {
        return INSTANCE;
    }

    public void initMonitor() {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            return;
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        BusinessBiWindowManager.getInstance().init(context);
    }

    public void startMonitor() {
        initMonitor();
        resumeMonitor();
    }

    public void resumeMonitor() {
        enabled = true;
    }

    public void pauseMonitor() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addOnPrismMonitorListener(OnMonitorEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPrismMonitorListener(OnMonitorEventListener listener) {
        listeners.remove(listener);
    }

    public void reportEvent(EventData eventData) {
        for (OnMonitorEventListener listener : listeners) {
            listener.onEvent(eventData);
        }
    }

    public interface OnMonitorEventListener {
        void onEvent(EventData eventData);
    }
}
