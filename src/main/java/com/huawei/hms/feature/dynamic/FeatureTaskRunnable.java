/*
 * Base for work posted to a RemoteConnector. run wraps execute, so any exception is logged and,
 * when a holder was given, fails that holder's task instead of escaping onto the handler thread.
 */
package com.huawei.hms.feature.dynamic;

import com.huawei.hms.feature.tasks.FeatureTaskHolder;
import com.huawei.hms.feature.utils.Logger;

public abstract class FeatureTaskRunnable implements Runnable {
    private final FeatureTaskHolder<?> holder;

    public FeatureTaskRunnable() {
        this.holder = null;
    }

    public FeatureTaskRunnable(FeatureTaskHolder<?> holder) {
        this.holder = holder;
    }

    public final FeatureTaskHolder<?> getHolder() {
        return this.holder;
    }

    public abstract void execute();

    public void run() {
        try {
            this.execute();
        } catch (Exception e) {
            Logger.w("MarketRequestExcutor", "error encounter", e);
            if (this.holder != null) {
                this.holder.notifyFailure(e);
            }
        }

    }
}
