/*
 * A process-wide singleton that forwards ad event records to BCTokenLogMessage reports.
 * reportEvent walks the list, skips null records and ads that are null or not whitelisted, and
 * picks a report by case-insensitive event type; unknown types are dropped. Only the record at the
 * final list position is reported with the loop flag set to true.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.annotations.InnerApi;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdEventRecord;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.processor.BCTokenLogMessage;
import com.huawei.openalliance.ad.utils.AdUtils;
import com.huawei.openalliance.ad.utils.TimeUtils;

import java.util.List;

/**
 * 广告事件上报类
 *
 */
@InnerApi
public class HiAdEventReporter {
    /**
     * Monitor for the lazy creation in obtain, so concurrent first calls build one instance.
     */
    private static final byte[] lock = new byte[0];

    private static HiAdEventReporter instance;

    private Context context;

    /**
     * The first caller's Context builds the instance; contexts passed on later calls are ignored.
     */
    private static HiAdEventReporter obtain(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new HiAdEventReporter(context);
            }
            return instance;
        }
    }

    private void reportAdContent(AdContentData adContentData, Long eventTime, boolean isLoop) {
        if (adContentData == null) {
            return;
        }
        // Stamps the record with the current time as a string, separately from the eventTime
        // passed on to the report.
        adContentData.setEventTime(String.valueOf(TimeUtils.getCurrentTime()));
        BCTokenLogMessage.report(context, adContentData, null, eventTime, isLoop);
    }

    private void reportImp(IAd ad, Long eventTime, boolean isLoop) {
        reportAdContent(ad.getAdContentData(), eventTime, isLoop);
        // Effective show time is the shorter of the real display span and the configured minimum,
        // e.g. start 1000, end 3500, minimum 2000 gives 2000, while end 1500 gives 500.
        long minEffectiveShowTime = Math.min(ad.getEndTime() - ad.getStartTime(),
                ad.getMinEffectiveShowTime());
        BCTokenLogMessage.report(context, ad.getAdContentData(), minEffectiveShowTime,
                ad.getMinEffectiveShowRatio(), 7, eventTime, isLoop);
    }

    private HiAdEventReporter(Context context) {
        // Keeps the application context, so the singleton does not hold on to a shorter-lived
        // Context; a null context throws here.
        this.context = context.getApplicationContext();
    }

    @InnerApi
    public static HiAdEventReporter getInstance(Context context) {
        return obtain(context);
    }

    /**
     * 上报广告事件
     *
     * @param events 事件列表
     */
    @InnerApi
    public void reportEvent(List<AdEventRecord> events) {
        if (AdUtils.isListEmpty(events)) {
            return;
        }
        int size = events.size();
        for (int i = 0; i < size; i++) {
            AdEventRecord event = events.get(i);
            if (event == null) {
                continue;
            }
            IAd ad = event.getAd();
            if (ad == null || !ad.isAdIdInWhiteList()) {
                continue;
            }
            String eventType = event.getEventType();
            // A record without its own time falls back to the current time.
            Long eventTime = event.getEventTime() == null
                    ? TimeUtils.getCurrentTime() : event.getEventTime();
            // True only for the final index, so if that record is skipped, no report in the batch
            // carries true.
            boolean isLast = (i >= size - 1);
            if ("imp".equalsIgnoreCase(eventType)) {
                reportImp(ad, eventTime, isLast);
            } else if ("showStart".equalsIgnoreCase(eventType)) {
                reportAdContent(ad.getAdContentData(), eventTime, isLast);
            } else if ("click".equalsIgnoreCase(eventType)) {
                MaterialClickInfo materialClickInfo = new MaterialClickInfo();
                materialClickInfo.setClickType(1);
                BCTokenLogMessage.report(context, ad.getAdContentData(), null, 0,
                        0, "adcontentinterface",
                        12, null, eventTime, isLast, materialClickInfo);
            } else if ("intentSuccess".equalsIgnoreCase(eventType)) {
                BCTokenLogMessage.report(context, ad.getAdContentData(), "intentSuccess",
                        1, null, eventTime, isLast);
            }
        }
    }
}
