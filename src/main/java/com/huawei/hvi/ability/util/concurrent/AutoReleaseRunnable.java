package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 支持自动释放的可执行对象，所有派生类中的工作，将不会对外部类持有强引用
 *
 */
public abstract class AutoReleaseRunnable implements Runnable {
    /**
     * Null when no holder was given; wrap then leaves the runnable unwrapped.
     */
    private final WeakReference<AutoReleaseRunnable> weakSelf;

    /**
     * The holder keeps the strong reference, so the runnable survives only as long as the holder
     * does.
     */
    public AutoReleaseRunnable(AutoReleaseNestedHolder holder) {
        if (null == holder) {
            weakSelf = null;
            Logger.i("AutoReleaseRunnable", "deposit holder is null");
        } else {
            holder.hold(this);
            weakSelf = new WeakReference<>(this);
        }
    }

    /**
     * To wrap a runnable as a weak-referenced runnable.
     *
     * @param runnable the runnable to be wrap
     * @return if the input runnable can not be wrapped, the same object of the input runnable will be returned.
     */
    static Runnable wrap(Runnable runnable) {
        // Non-AutoReleaseRunnable inputs and holder-less instances are returned as is.
        WeakReference<AutoReleaseRunnable> weak = (runnable instanceof AutoReleaseRunnable)
                ? ((AutoReleaseRunnable) runnable).getWeakSelf()
                : null;

        if (null == weak) {
            return runnable;
        }
        return new AutoReleaseRunnableWrapper(runnable);
    }

    private WeakReference<AutoReleaseRunnable> getWeakSelf() {
        return weakSelf;
    }

    /**
     * Inner Runnable Wrapper class
     */
    static final class AutoReleaseRunnableWrapper implements Runnable {
        /**
         * Holds only the weak self-reference, so the queued wrapper does not keep the runnable
         * alive.
         */
        private final WeakReference<AutoReleaseRunnable> weakRunnable;

        private AutoReleaseRunnableWrapper(Runnable runnable) {
            weakRunnable = (runnable instanceof AutoReleaseRunnable)
                ? ((AutoReleaseRunnable) runnable).getWeakSelf()
                : null;
        }

        @Override
        public void run() {
            // After collection, run only logs and does nothing.
            if (null != weakRunnable) {
                AutoReleaseRunnable runnable = weakRunnable.get();
                if (null != runnable) {
                    runnable.run();
                } else {
                    Logger.i("AutoReleaseRunnable", "runnable is released");
                }
            }
        }
    }
}
