/*
 * Process-wide singleton entry point for network diagnostics that hands every query to a
 * NetDiagManagerImpl created by init. init must run first: getNetDiagInfo, addTrace and
 * getIntervalInfo throw NullPointerException until then, and setEnabled also needs impl to be set.
 * The cached thread pool is created along with the singleton and passed to the impl.
 */
package com.huawei.hms.framework.netdiag;

import android.content.Context;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.netdiag.info.IntervalNetDiagInfo;
import com.huawei.hms.framework.netdiag.info.NetDiagInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class NetDiagManager {
    private static final NetDiagManager instance = new NetDiagManager();
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool("NetDiagManager");
    NetDiagManagerImpl impl = null;

    private NetDiagManager() {
    }

    public static NetDiagManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            synchronized (NetDiagManager.class) {
                // Later init calls are ignored, so the application context from the first call is
                // the one kept.
                if (this.impl == null) {
                    this.impl = new NetDiagManagerImpl(context.getApplicationContext(), this.executor);
                }
            }
            return;
        }
        throw new NullPointerException("context must be not null.");
    }

    public NetDiagInfo getNetDiagInfo() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        NetDiagManagerImpl impl = this.impl;
        if (impl != null) {
            return impl.getSyncNetDiagInfo(System.currentTimeMillis());
        }
        throw new NullPointerException("not init");
    }

    public void setEnabled(boolean enabled) {
        this.impl.setEnabled(enabled);
    }

    public void addTrace(String traceId, long current) {
        NetDiagManagerImpl impl = this.impl;
        if (impl != null) {
            impl.recordTrace(traceId, current);
            return;
        }
        throw new NullPointerException("not init");
    }

    public List<IntervalNetDiagInfo> getIntervalInfo(String traceId) {
        NetDiagManagerImpl impl = this.impl;
        if (impl != null) {
            return impl.fetchIntervalInfo(traceId);
        }
        throw new NullPointerException("not init");
    }
}
