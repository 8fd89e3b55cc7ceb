/*
 * Stores one Bundle per module name together with the listeners that want to hear when it changes,
 * all under a single read-write lock. updateParam replaces the bundle and notifies each live
 * listener with the old and new values, addListener registers a listener and notifies it at once
 * if a bundle is already stored, and getParam returns the current value wrapped in a SafeBundle.
 * Listeners are held by weak reference in a doubly linked list per module, and every notification
 * is queued on the given executor, so listener code runs outside the lock.
 */
package com.huawei.membership.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.IParamListener;
import com.huawei.membership.sdk.utils.SDKLog;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * param map component, 消息参数字典组件
 *
 * @hide
 */
class ParamMap {
    private Executor executor;

    private ReentrantReadWriteLock lock;
    private HashMap<String, ParamEntry> entries;

    public ParamMap(Executor executor) {
        this.executor = executor;
        this.lock = new ReentrantReadWriteLock();
        this.entries = new HashMap<>();
    }

    /**
     * Returns null for an empty module, an unknown module, or a module that has listeners but no
     * bundle yet.
     */
    @Nullable
    public SafeBundle getParam(String module) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }

        SafeBundle safeBundle = null;

        this.lock.readLock().lock();
        ParamMap.ParamEntry paramEntry = this.entries.get(module);
        if (paramEntry != null && paramEntry.bundle != null) {
            safeBundle = new SafeBundle(paramEntry.bundle);
        }
        this.lock.readLock().unlock();

        if (safeBundle == null) {
            SDKLog.i(TAG, "getParam name=%s,result is null", module);
        }

        return safeBundle;
    }

    private static void notifyListener(IParamListener listener, String module, SafeBundle old, SafeBundle cur) {
        // Activity listeners that are finishing or destroyed are skipped at delivery time, because
        // the executor may run the notification after the activity has gone away.
        if (listener instanceof Activity) {
            Activity activity = (Activity) listener;
            if (activity.isFinishing()) {
                return;
            }

            if (activity.isDestroyed()) {
                return;
            }
        }

        if (listener != null) {
            listener.onChanged(module, old, cur);
        }
    }

    public void removeListener(String module, IParamListener listener) {
        if (listener == null) {
            return;
        }

        this.lock.writeLock().lock();
        ParamMap.ParamEntry entry = this.entries.get(module);

        // Matching is by identity against the dereferenced weak reference; only the first match is
        // unlinked, and its neighbours are rejoined, so removing the head moves entry.listeners
        // forward.
        ParamMap.ParamListenerNode listenerNode = entry != null ? entry.listeners : null;
        while (listenerNode != null) {
            IParamListener nodeListener = listenerNode.listenerRef.get();

            if (nodeListener == listener) {
                if (listenerNode.previous != null) {
                    listenerNode.previous.next = listenerNode.next;
                } else {
                    entry.listeners = listenerNode.next;
                }

                if (listenerNode.next != null) {
                    listenerNode.next.previous = listenerNode.previous;
                }
                break;
            }

            listenerNode = listenerNode.next;
        }

        this.lock.writeLock().unlock();
    }

    /**
     * 添加关注指定module消息参数变更的监听器。
     * <p>添加时，如果该module下已加载参数到Map中，会回调onChange方法</p>
     *
     * @param module   指定module参数
     * @param listener 添加的监听器
     */
    public void addListener(String module, IParamListener listener) {
        if (TextUtils.isEmpty(module) || listener == null) {
            return;
        }

        this.lock.writeLock().lock();
        ParamMap.ParamEntry entry = this.entries.get(module);
        if (entry == null) {
            entry = new ParamMap.ParamEntry();
            this.entries.put(module, entry);
        }

        if (entry.listeners != null) {
            ParamMap.ParamListenerNode listenerNode = entry.listeners;

            // Walks to the tail: the same instance is not added twice, otherwise a new node is
            // appended after the last one, so notification order follows registration order.
            while (true) {
                IParamListener nodeListener = listenerNode.listenerRef.get();
                if (nodeListener == listener) {
                    break;
                }

                if (listenerNode.next == null) {
                    listenerNode.next = new ParamMap.ParamListenerNode(listener);
                    listenerNode.next.previous = listenerNode;
                    break;
                }

                listenerNode = listenerNode.next;
            }
        } else {
            // 该module还没invoke add
            entry.listeners = new ParamMap.ParamListenerNode(listener);
        }

        // The replay goes to the given listener even when it was already registered, with old set
        // to null; adding a listener after updateParam stored a bundle delivers that bundle once
        // right away.
        if (entry.bundle != null) {
            notifyListenerAsync(module, listener, null, new SafeBundle(entry.bundle));
        }

        this.lock.writeLock().unlock();
    }

    private void notifyListenerAsync(String module, IParamListener listener, SafeBundle old, SafeBundle cur) {
        this.executor.execute(() -> notifyListener(listener, module, old, cur));
    }

    /**
     * 更新参数
     *
     * @param module     参数所属module
     * @param safeBundle 对应模块需要的参数
     */
    public boolean updateParam(String module, Bundle safeBundle) {
        if (TextUtils.isEmpty(module)) {
            return false;
        }

        Bundle itemBundle;

        this.lock.writeLock().lock();
        ParamMap.ParamEntry entry = this.entries.get(module);
        if (entry == null) {
            entry = new ParamEntry();
            this.entries.put(module, entry);
        }

        // The swap and the listener walk happen under one write lock, so a concurrent addListener
        // either sees the new bundle and replays it, or is already in the list and gets this
        // notification.
        itemBundle = entry.bundle;
        entry.bundle = safeBundle;

        SafeBundle old = null;
        if (itemBundle != null) {
            old = new SafeBundle(itemBundle);
        }

        SafeBundle cur = null;
        if (safeBundle != null) {
            cur = new SafeBundle(safeBundle);
        }

        ParamMap.ParamListenerNode listenerNode = entry.listeners;
        while (listenerNode != null) {
            IParamListener listener = listenerNode.listenerRef.get();

            // Nodes whose listener was garbage collected are unlinked here; the removed node keeps
            // its next pointer, so the loop still advances to the following node.
            if (listener == null) {
                if (listenerNode.previous != null) {
                    listenerNode.previous.next = listenerNode.next;
                } else {
                    entry.listeners = listenerNode.next;
                }
                if (listenerNode.next != null) {
                    listenerNode.next.previous = listenerNode.previous;
                }
            } else {
                // Every live listener gets the same old and cur SafeBundle objects; cur is null
                // when the update clears the module.
                notifyListenerAsync(module, listener, old, cur);
            }

            listenerNode = listenerNode.next;
        }

        this.lock.writeLock().unlock();
        // Returns true for any non-empty module, including when there are no listeners or the
        // bundle is null.
        return true;
    }

    /**
     * Param监听node
     */
    public static class ParamListenerNode {
        @NonNull
        WeakReference<IParamListener> listenerRef;
        ParamListenerNode next;
        ParamListenerNode previous;

        public ParamListenerNode(IParamListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Param map构造条目
     */
    public static class ParamEntry {
        /**
         * Either field may be null: an entry is created by the first addListener or updateParam
         * for its module and is never removed from the map.
         */
        Bundle bundle;
        ParamListenerNode listeners;
    }

    private static final String TAG = "ParamMap";
}
