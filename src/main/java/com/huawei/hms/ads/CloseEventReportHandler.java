/*
 * Reports a close event for an ad. The request is parsed into an AdEventReport to get its
 * keywords, and the ad content is loaded separately from the same string. Success is sent to the
 * caller once the close has been passed to EventProcessor.
 */
package com.huawei.hms.ads;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.processor.EventProcessor;
import com.huawei.openalliance.ad.utils.JsonUtil;

import org.json.JSONException;

public class CloseEventReportHandler extends ReportEventHandler {
    private static final String TAG = "JsbReportCloseEvent";

    public CloseEventReportHandler() {
        super("pps.event.close");
    }

    @Override
    public void execute(final Context context, String str, final RemoteCallResultCallback<String> remoteCallResultCallback) throws JSONException {
        AdLogger.log(TAG, TAG);
        // Parsed before loading so the anonymous callback can read the keywords; a null report
        // just means the close is reported with no keywords.
        final AdEventReport adEventReport = JsonUtil.fromJson(str, AdEventReport.class);
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // If no content is found, neither a close report nor any reply is sent.
                if (adContentData != null) {
                    EventProcessor.reportClose(context, adContentData, 0, 0, adEventReport != null ? adEventReport.getKeyWords() : null);
                    CloseEventReportHandler.this.notifySuccess(remoteCallResultCallback, true);
                }
            }
        });
    }
}
