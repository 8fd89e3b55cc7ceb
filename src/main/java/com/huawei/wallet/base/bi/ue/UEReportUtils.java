/*
 * Maps a local event code to a platform event id and reports it through HiView, either on the
 * caller's thread or on a pooled worker.
 */
package com.huawei.wallet.base.bi.ue;

import com.huawei.android.app.HiEvent;
import com.huawei.android.app.HiView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class UEReportUtils {
    public static final String TAG = "UEReportUtils";

    /**
     * The looked-up value is unboxed with intValue, so a code whose lookup yields null throws
     * NullPointerException instead of returning a default.
     */
    public static int getEventId(int i) {
        return UEEventIdConstans.EVENT_ID_MAP.get(i).intValue();
    }

    public static void reportEvent(int i) {
        int eventId = getEventId(i);
        HiEvent hiEvent = new HiEvent(eventId);
        hiEvent.putAppInfo(BaseCommonContext.getContext());
        HiView.report(hiEvent);
        LogC.infoWithFlag(TAG, "reportEvent : " + eventId, false);
    }

    public static void reportEventAsync(final int i) {
        // Runs the same report on a pool thread so the caller is not blocked.
        ThreadPoolFactory.submitByType(10010, TAG, "reportEvent", new Runnable() {
            @Override
            public final void run() {
                UEReportUtils.reportEvent(i);
            }
        });
    }

    /**
     * Synchronous; behaves the same as reportEvent.
     */
    public static void reportUeEvent(int i) {
        reportEvent(i);
    }
}
