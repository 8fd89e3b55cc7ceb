/*
 * Process-wide singleton implementing LoaderCommonInter: trust checks go synchronously to
 * InstallWhitelist, and report points are wrapped in a Runnable and handed to TaskExecutor instead
 * of running on the caller's thread. Both use the context captured by the first getInstance call.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.hms.ads.common.inter.LoaderCommonInter;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.constant.InstallWhitelist;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

public class AdCommonInterImpl implements LoaderCommonInter {
    private Context context;

    private static AdCommonInterImpl instance;
    private static final byte[] instanceLock = new byte[0];

    public static AdCommonInterImpl getInstance(Context context) {
        return createInstance(context);
    }

    private AdCommonInterImpl(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the instance under instanceLock; later calls ignore their context argument
     * and return the first instance.
     */
    private static AdCommonInterImpl createInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AdCommonInterImpl(context);
            }
        }
        return instance;
    }


    @Override
    public boolean isTrustApp(String pkgName, String sha256) {
        return InstallWhitelist.isTrusted(context, pkgName, sha256);
    }

    @Override
    public void saveReportPoint(final int eventType, final Integer paramOne,
                                final Integer paramTwo) {
        // The report runs inside a Runnable given to TaskExecutor and is tagged with this
        // context's package name.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new AnalysisReporter(context).reportPoint(context.getPackageName(),
                        eventType, paramOne, paramTwo);
            }
        });
    }

}
