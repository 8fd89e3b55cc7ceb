/*
 * Tracks pending permission requests by integer id: pendingRequests maps an id to the permission
 * names asked for, and listeners maps it to the callback. When a result arrives, both entries are
 * removed. The callback then gets the current grant state, checked against the application context
 * from ContextHolder2.
 */
package com.huawei.petalpay;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionsManager2 {
    public AtomicInteger atomicInteger;
    public final ConcurrentHashMap pendingRequests;
    public final ConcurrentHashMap listeners;
    /**
     * Captured once in the constructor; if ContextHolder2 had no context yet, this stays null for
     * the singleton's lifetime.
     */
    public Context context;

    public static final class InstanceHolder {
        public static final PermissionsManager2 INSTANCE = new PermissionsManager2();
    }

    public PermissionsManager2() {
        this.atomicInteger = new AtomicInteger();
        this.pendingRequests = new ConcurrentHashMap();
        this.listeners = new ConcurrentHashMap();
        context = ContextHolder2.Holder.INSTANCE.getContext();
        if (context == null) {
            PetalPayLogger.log("PermissionsManager", "PermissionsManager, application context is null");
        }
    }

    /**
     * Hands the request's callback the current grant state of the permissions it asked for; the
     * request is forgotten afterwards. An unknown request id is only logged.
     */
    public void onRequestPermissionsResult(int requestId) {
        // Both maps are cleared for the id before the check. A half-registered request is
        // therefore dropped too, and a second result for the same id is treated as unknown.
        PermissionCallback callback = (PermissionCallback) listeners.remove(requestId);
        List<String> permissions = (List<String>) pendingRequests.remove(requestId);
        if (callback == null || permissions == null) {
            PetalPayLogger.log("PermissionsManager", "onRequestPermissionsResult, but request is unknown");
            return;
        }
        callback.onResult(PermissionsUtil2.toIntArray(PermissionsUtil2.checkPermissions(context, permissions)));
    }

    /**
     * PermissionCallback
     */
    public interface PermissionCallback {
        /**
         * 权限拒绝重试回调
         *
         * @param grantResults grantResults
         */
        void onResult(int[] grantResults);
    }

}
