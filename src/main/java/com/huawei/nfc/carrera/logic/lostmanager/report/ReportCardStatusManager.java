/*
 * Lazily created singleton that owns one background HandlerThread and posts card status reports to
 * it. Reports therefore run off the caller's thread, one after another in posting order.
 * reportCardDeleted is the entry point: it rejects an empty aid and posts a ReportCardStatusTask
 * with status "6".
 */
package com.huawei.nfc.carrera.logic.lostmanager.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ReportCardStatusManager {
    public static final String TAG = "ReportCardStatusManager";
    public static final byte[] LOCK = new byte[0];
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ReportCardStatusManager instance = null;
    public Context context;
    public final Handler handler;
    public final Looper looper;

    public ReportCardStatusManager(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("ReportCardStatusManager", 10);
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.handler = new Handler(this.looper);
    }

    /**
     * Only the first call uses the context; later calls return the existing instance and ignore
     * it.
     */
    public static ReportCardStatusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ReportCardStatusManager(context);
                }
            }
        }
        return instance;
    }

    public void reportCardDeleted(String aid, String requestId) {
        LogC.info(TAG, "reportCardDeletedStatus, aid: " + aid);
        if (StringUtil.isEmpty(aid, true)) {
            LogC.error(TAG, "reportCardDeletedStatus, but card id is illegal.");
            return;
        }
        this.handler.post(new ReportCardStatusTask(this.context, aid, "6", requestId, null, null, null));
    }
}
