/*
 * Passes web-page open, load-finish and close events to an ad event handler tied to one ad record,
 * logging each event; progress updates are ignored.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.listeners.WebEventListener;

public class WebEventReporter implements WebEventListener {
    private static final String TAG = "WebEventReporter";
    private AdEventHandler reporter;
    private ContentRecord contentRecord;

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onWebLoadFinish() {
        AdLogger.info(TAG, "onWebloadFinish");
        reporter.reportWebLoadFinish();
    }

    @Override
    public void onWebOpen() {
        AdLogger.info(TAG, "onWebOpen");
        reporter.reportWebOpen();
    }

    @Override
    public void onWebClose(int closeType, long layoutTime) {
        AdLogger.info(TAG, "onWebClose");
        reporter.reportWebClose(closeType, layoutTime);
    }

    /**
     * contentRecord must not be null, because its ad type picks the reporting strategy; the
     * handler is created here, so events never reach a null reporter.
     */
    public WebEventReporter(Context context, ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
        reporter = new AdEventHandler(
                context, StrategyFactory.getStrategy(context, contentRecord.getAdType()));
        reporter.setContentRecord(this.contentRecord);
    }
}
