/*
 * Keeps a keyed set of pay listeners and fans each pay event, together with its report entity, out
 * to all of them. Every change to the map and the whole dispatch loop run under the same lock
 * object. A dispatch therefore sees a fixed set of listeners, while other threads wait to add,
 * remove or clear. Only removal first passes through the security check.
 */
package com.huawei.pay.util;

import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PayEvent事件的派发器
 *
 */
public class PayEventDispatcher {
    /**
     * ConcurrentHashMap rejects null keys and values, so addListener with either null throws
     * NullPointerException. A second add under the same key replaces the earlier listener.
     */
    public final Map<String, IPayListener> listeners = new ConcurrentHashMap<String, IPayListener>();

    public final Object lock = new Object();

    /**
     *
     * <p>
     * 功能描述:添加PayEvent监听
     * </p>
     *
     * @param key           监听器KEY
     * @param payListener   监听器
     */
    public void addListener(String key, IPayListener payListener) {
        synchronized (lock) {
            listeners.put(key, payListener);
        }
    }

    /**
     *
     * <p>
     * 功能描述: 检查是否有SecurityManager的安全权限
     * </p>
     *
     * @param permission    权限
     */
    public final void checkSecurityPermission(String permission) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkSecurityAccess(permission);
        }
    }

    /**
     *
     * <p>
     * 功能描述:清空PayEvent监听
     * </p>
     *
     */
    public void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }

    /**
     *
     * <p>
     * 功能描述:删除PayEvent监听
     * </p>
     *
     * @param key PayEvent监听KEY
     */
    public void removeListener(String key) {
        // If a SecurityManager is installed and denies this permission, a SecurityException is
        // thrown before the listener is removed.
        checkSecurityPermission("removeKeyPermission");
        synchronized (lock) {
            listeners.remove(key);
        }
    }

    /**
     * <p>
     * 功能描述:派发PayEvent
     * </p>
     *
     * @param payEvent 需要派发的PayEvent
     */
    public void dispatchEvent(PayEvent payEvent, ReportEntity reportEntity) {
        if (payEvent == null) {
            return;
        }
        if (reportEntity == null) {
            return;
        }
        synchronized (lock) {
            Iterator<Entry<String, IPayListener>> iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, IPayListener> item = iterator.next();
                // Listeners are called in the map's iteration order, not insertion order, while
                // the lock is held. A slow listener therefore delays every other thread that uses
                // this dispatcher.
                item.getValue().onPayEvent(payEvent, reportEntity);
            }
        }
    }
}
