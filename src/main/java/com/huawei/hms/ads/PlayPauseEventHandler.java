/*
 * Reports a pause in ad playback. Timing and progress come from the request's AdEventReport, and
 * the ad content is loaded from the same string. A "playPause" play event is passed to
 * EventProcessor, and success is then returned to the caller.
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

public class PlayPauseEventHandler extends ReportEventHandler {
    private static final String TAG = "JsbReportPlayPauseEvent";

    public PlayPauseEventHandler() {
        super("pps.event.show");
    }

    @Override
    public void execute(final Context context, String str, final RemoteCallResultCallback<String> remoteCallResultCallback) throws JSONException {
        AdLogger.log(TAG, "start");
        final AdEventReport adEventReport = JsonUtil.fromJson(str, AdEventReport.class);
        loadAdContent(context, str, new AdContentCallback() {
            @Override
            public void onAdContent(AdContentData adContentData) {
                // With no parsed report no pause event is recorded, yet success is still sent
                // below. The ad content goes to reportPlay unchanged, even when null.
                if (adEventReport != null) {
                    // Missing times and progress values default to 0. For example, a start
                    // progress of 40 with no end progress is reported as 40 and 0.
                    long startTime = adEventReport.getStartTime() == null ? 0 : adEventReport.getStartTime().longValue();
                    long endTime;
                    if (adEventReport.getEndTime() == null) {
                        endTime = 0;
                    } else {
                        endTime = adEventReport.getEndTime().longValue();
                    }
                    int startProgress;
                    if (adEventReport.getStartProgress() == null) {
                        startProgress = 0;
                    } else {
                        startProgress = adEventReport.getStartProgress().intValue();
                    }
                    int endProgress;
                    if (adEventReport.getEndProgress() == null) {
                        endProgress = 0;
                    } else {
                        endProgress = adEventReport.getEndProgress().intValue();
                    }
                    // The values are boxed again as Long and Integer objects for reportPlay,
                    // tagged with the "playPause" type.
                    EventProcessor.reportPlay(context, adContentData, "playPause", Long.valueOf(startTime), Long.valueOf(endTime), Integer.valueOf(startProgress), Integer.valueOf(endProgress));
                }
                // Sent after the optional report, so a missing report still ends in a success
                // reply.
                PlayPauseEventHandler.this.notifySuccess(remoteCallResultCallback, true);
            }
        });
    }
}
