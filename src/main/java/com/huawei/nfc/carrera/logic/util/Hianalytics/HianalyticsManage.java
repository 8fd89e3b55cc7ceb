/*
 * Queues analytics scene reports onto one background HandlerThread. A single lazily created
 * instance handles them in handleMessage. The create methods stamp a start time on a
 * HianalyticsSceneInfo and post a delay-load message, so wallet info is loaded off the calling
 * thread. The report methods stamp the end time and post a report message. Because one looper
 * handles messages in the order they were posted, a scene's load runs before its report when both
 * come from the same thread. reportScene still ensures the info is loaded before turning it into a
 * map.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class HianalyticsManage implements Handler.Callback {
    /**
     * Monitor for the double-checked creation in getInstance. The instance field is volatile so
     * that other threads see a fully constructed object.
     */
    public static final byte[] LOCK = new byte[0];
    public static final int MSG_DELAY_LOAD = 102;
    public static final int MSG_REPORT_ASYNC = 101;
    public static final int MSG_REPORT_SYNC = 103;
    public static final String TAG = "HianalyticsManage";
    public static volatile HianalyticsManage instance = null;
    public Handler handler = null;

    /**
     * Each construction starts a new thread that keeps running until stop is called. getInstance
     * makes sure this happens only once through the singleton.
     */
    public HianalyticsManage() {
        HandlerThread thread = new HandlerThread("HiAnalyticsThread");
        thread.start();
        LogC.info(TAG, "startHianalytics new handler");
        this.handler = new Handler(thread.getLooper(), this);
    }

    public static HianalyticsManage getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HianalyticsManage();
                }
            }
        }
        return instance;
    }

    public void sendDelayLoad(HianalyticsSceneInfo sceneInfo) {
        // The numeric codes passed here match the switch in handleMessage: 102 is delay load, 101
        // is async report and 103 is sync report.
        Message.obtain(this.handler, 102, sceneInfo).sendToTarget();
    }

    public void sendReportAsync(HianalyticsSceneInfo sceneInfo) {
        Message.obtain(this.handler, 101, sceneInfo).sendToTarget();
    }

    public void sendReportSync(HianalyticsSceneInfo sceneInfo) {
        Message.obtain(this.handler, 103, sceneInfo).sendToTarget();
    }

    public HianalyticsSceneInfo createSceneInfo(String sceneId, String desc, int error) {
        return createSceneInfoWithExtra(sceneId, desc, error, "");
    }

    public HianalyticsSceneInfo createSceneInfoWithExtra(String sceneId, String desc, int error, String transId) {
        // Scene ids shorter than 10 characters are rejected and return null, with no message
        // posted. For example, "ABCDEFGHIJKL" is accepted with key "ABCDEFGHIJ", while "ABC"
        // returns null.
        if (TextUtils.isEmpty(sceneId) || sceneId.length() < 10) {
            return null;
        }
        // the first 10 characters of the scene id serve as its key
        HianalyticsSceneInfo info = new HianalyticsSceneInfo(sceneId.substring(0, 10), sceneId, desc, error, transId);
        info.setStartTime(System.currentTimeMillis());
        sendDelayLoad(info);
        return info;
    }

    /** A scene info for one event, its start time taken now. */
    public HianalyticsSceneInfo buildEvent(String eventId, String sceneId, int entrance) {
        // Unlike the createSceneInfo methods, this one checks nothing about its ids and never
        // returns null.
        HianalyticsSceneInfo info = new HianalyticsSceneInfo(sceneId, eventId, null, entrance);
        info.setStartTime(System.currentTimeMillis());
        sendDelayLoad(info);
        return info;
    }

    /** Ends the scene now and reports it. */
    public void reportSceneInfo(HianalyticsSceneInfo sceneInfo) {
        if (sceneInfo != null) {
            sceneInfo.setEndTime(System.currentTimeMillis());
            sendReportAsync(sceneInfo);
        }
    }

    public void reportEvent(HianalyticsSceneInfo sceneInfo) {
        reportSceneInfo(sceneInfo);
    }

    public void report(HianalyticsSceneInfo sceneInfo) {
        reportSceneInfo(sceneInfo);
    }

    /**
     * The key comes from the caller, but the scene id must still be at least 10 characters or the
     * method returns null.
     */
    public HianalyticsSceneInfo createSceneInfoWithKey(String key, String sceneId, String desc, int error, String transId) {
        if (TextUtils.isEmpty(sceneId) || sceneId.length() < 10) {
            return null;
        }
        HianalyticsSceneInfo info = new HianalyticsSceneInfo(key, sceneId, desc, error, transId);
        info.setStartTime(System.currentTimeMillis());
        sendDelayLoad(info);
        return info;
    }

    @Override
    public boolean handleMessage(Message inputMsg) {
        switch (inputMsg.what) {
            case 101:
                reportScene(inputMsg, false);
                break;
            case 102:
                handleDelayLoad(inputMsg);
                break;
            case 103:
                reportScene(inputMsg, true);
                break;
        }
        return true;
    }

    public final void handleDelayLoad(Message msg) {
        Object obj = msg.obj;
        HianalyticsSceneInfo sceneInfo = null;
        if (obj != null) {
            if (obj instanceof HianalyticsSceneInfo) {
                sceneInfo = (HianalyticsSceneInfo) obj;
            }
        }
        if (sceneInfo != null) {
            // A NullPointerException during the load is only logged. reportScene then tries again
            // through ensureWalletInfoLoaded.
            try {
                sceneInfo.loadWalletInfo();
            } catch (NullPointerException e) {
                LogC.error(TAG, "handleDelayLoadScene has NullPointerException");
            }
        }
    }

    public final void reportScene(Message msg, boolean isMapType) {
        Object obj = msg.obj;
        if (obj != null && (obj instanceof HianalyticsSceneInfo)) {
            HianalyticsSceneInfo sceneInfo = (HianalyticsSceneInfo) obj;
            // Code 103 sets isMapType, which sends the map to the chart reporting call. Code 101
            // uses the plain operation event.
            sceneInfo.ensureWalletInfoLoaded();
            LinkedHashMap<String, String> map = sceneInfo.toLogMap();
            if (isMapType) {
                WalletHiAnalytics.reportOperationEventForChart(0, sceneInfo.getSceneId(), map, true);
            } else {
                WalletHiAnalytics.reportOperationEvent(0, sceneInfo.getSceneId(), map);
            }
        }
    }

    /**
     * Once the looper quits, later messages posted by the send methods are not handled, and
     * getInstance keeps returning this same instance.
     */
    public void stop() {
        this.handler.getLooper().quit();
    }
}
