/*
 * Runs one-time OTO startup. initOTO initializes OTOContext on the caller's thread and then queues
 * the remaining work on a thread pool: clearing the cached location, initializing messaging and
 * sending two analytics reports. The lock serializes callers, so the getHasInit check and the init
 * call cannot interleave between threads.
 */
package com.huawei.oto.system.init;

import android.content.Context;

import com.huawei.oto.logic.location.OTOLocationManager;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.oto.server.bi.OTOAnalytics;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class AsynInit {
    private final byte[] initLock = new byte[0];

    public void initOTO(Context context) {
        synchronized (this.initLock) {
            if (!OTOContext.getInstance().getHasInit()) {
                OTOContext.getInstance().init(context);
                runAsyncInit();
            }
        }
    }

    private void runAsyncInit() {
        OTOAsyncDeal otoAsyncDeal = new OTOAsyncDeal();
        ThreadPoolManager.getInstance().execute(otoAsyncDeal);
    }

    static class OTOAsyncDeal implements Runnable {
        private OTOAsyncDeal() {
        }

        @Override
        public void run() {
            OTOLocationManager.getInstance().clearCachedLocation();
            // The task reads the application context from OTOContext, which is why init runs
            // before the task is queued.
            OTOMessageManager.getInstance(OTOContext.getInstance().getApplicationContext()).init();
            OTOAnalytics.reportStaticInfo();
            OTOAnalytics.reportDynamicsInfo();
        }
    }
}
