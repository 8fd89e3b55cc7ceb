/*
 * Lets a Runnable be tied to an androidx Lifecycle. Bound instances are stored in a static map
 * under an id, and an observer removes the entry on ON_DESTROY. wrapIfBound swaps a bound instance
 * for a wrapper that carries only the id, so a run after destruction finds no entry, logs and does
 * nothing. Unbound runnables and other runnables pass through unchanged.
 */
package com.huawei.hvi.ability.util.concurrent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 绑定了生命周期的Runnable实现
 *
 * 注意：
 *      <code>run</code> 函数里面不要引用可能释放了绑定的上下文的外部变量
 *
 */
public abstract class LifecycleRunnable implements Runnable {
    private static final String TAG = "LifecycleRunnable";

    private static final AtomicLong idCounter = new AtomicLong(0);
    /**
     * Holds bound runnables from construction until their lifecycle is destroyed; wrappers reach
     * them only through this map.
     */
    private static final ConcurrentHashMap<Long, LifecycleRunnable> runnables = new ConcurrentHashMap<>();

    /**
     * True only when a lifecycle was given; wrapIfBound uses it to decide whether to wrap.
     */
    private final boolean bound;
    private final long runnableId;

    /**
     * 构造函数
     *
     * @param lifecycle 生命周期器
     */
    public LifecycleRunnable(Lifecycle lifecycle) {

        if (lifecycle != null) {
            bound = true;
            runnableId = idCounter.getAndIncrement();
            lifecycle.addObserver(new InnerLifecycleObserver(runnableId));
            runnables.put(runnableId, this);
            Logger.i(TAG, "register runnable:" + runnableId);
        } else {
            bound = false;
            runnableId = -1;
            Logger.i(TAG, "lifecycle is null");
        }
    }

    /**
     * 如果runnable是绑定了生命周期的Runnable实例，获得安全正常的包装
     * <p>
     * 后续处理会统一判断是否存活，如果对象释放，则不处理
     *
     * @param runnable 原本的runnable
     * @return 安全的runnable
     */
    static Runnable wrapIfBound(Runnable runnable) {
        if (runnable instanceof LifecycleRunnable) {
            LifecycleRunnable task = (LifecycleRunnable) runnable;
            if (task.bound) {
                // The wrapper holds the id rather than the runnable, so the wrapper itself does
                // not keep the runnable reachable after its map entry is removed.
                return new LifecycleRunnableWrapper(task.runnableId);
            }
        }

        return runnable;
    }

    static class InnerLifecycleObserver implements LifecycleObserver {
        private final long runnableId;

        InnerLifecycleObserver(long runnableId) {
            this.runnableId = runnableId;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            Logger.i(TAG, "remove runnable id:" + runnableId);
            runnables.remove(runnableId);
        }
    }

    static class LifecycleRunnableWrapper implements Runnable {
        private final long runnableId;

        LifecycleRunnableWrapper(long runnableId) {
            this.runnableId = runnableId;
        }

        @Override
        public void run() {
            // The lookup happens at run time, not at wrap time, so a destruction between queuing
            // and running is still honoured.
            Runnable task = runnables.get(runnableId);
            if (task != null) {
                task.run();
            } else {
                Logger.i(TAG, "runnable is released");
            }
        }
    }
}
