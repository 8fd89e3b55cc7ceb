package com.huawei.petalpay;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionsManager2 {
    public AtomicInteger atomicInteger;
    public final ConcurrentHashMap pendingRequests;
    public final ConcurrentHashMap listeners;
    public Context context;

    /**
     * INSTANCE is created on first access, so ContextHolder2's context must be set before then.
     */
    public static final class InstanceHolder {
        public static final PermissionsManager2 INSTANCE = new PermissionsManager2();
    }

    public PermissionsManager2() {
        this.atomicInteger = new AtomicInteger();
        this.pendingRequests = new ConcurrentHashMap();
        this.listeners = new ConcurrentHashMap();
        // The context is captured once. If it is null at construction it stays null.
        context = ContextHolder2.Holder.INSTANCE.getContext();
        if (context == null) {
            PetalPayLogger.log("PermissionsManager", "PermissionsManager, application context is null");
        }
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
