/*
 * Removes every deletable transportation card in one background run and reports through a single
 * finish callback once all removal replies are in. uninstallCard schedules a task on the shared
 * thread pool only while the static canUninstall switch is open. The task fetches the deletable
 * issue IDs and sends one removal request per ID. Each reply updates counters under the instance
 * monitor. The last reply resets the counters, reopens the switch and calls onFinish, and the
 * load-CAP preference is set to false when no card was found or every removal returned 0.
 */
package com.huawei.nfc.carrera.logic.cleantrafficcard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.cleanTrafficCard.CleanTrafficCardManagerApi;
import com.huawei.nfc.carrera.logic.cleanTrafficCard.UninstallCardFinishCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.Set;

/**
 * cleanCard
 *
 */
public class CleanCardManager implements CleanTrafficCardManagerApi {

    private static final String TAG = CleanCardManager.class.getSimpleName();
    /**
     * Zero-length array used as the monitor for creating the singleton and for scheduling a run.
     */
    private static final byte[] LOCK = new byte[0];
    // 解绑卡开关
    private volatile static boolean canUninstall = true;
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CleanCardManager sInstance = null;
    /**
     * Only the application context is kept, so this long-lived singleton holds no reference to the
     * caller's own context.
     */
    private final Context appContext;
    // 已回调的次数
    private int calllBackNum;
    // 卡片解绑成功
    private int successNum = 0;
    // 调用解绑接口的次数
    private int requestNum;

    private CleanCardManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The unlocked check skips the monitor once the instance exists, and the second check stops
     * two threads that both saw null from each building one. The context passed on any later call
     * is ignored.
     */
    public static CleanCardManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CleanCardManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns at once, and the work runs on a pool thread. onFinish is called either from that
     * thread or from whichever thread delivers the last reply. While a run is in progress, further
     * calls are dropped and their callbacks are never invoked.
     */
    @Override
    public void uninstallCard(final UninstallCardFinishCallBack callBack) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Cleared when the task is scheduled and again here, so calls made meanwhile are
                // ignored until every reply is in.
                canUninstall = false;
                LogC.i(TAG, "CleanCardManager uninstallTrafficCard start");
                BaseHianalyticsUtil.reportInfoWithoutLog("clean_cash", 2, "CleanCardManager uninstallTrafficCard start");
                // Issue IDs of the deletable cards under the "TransportationCard" label. A null
                // set and an empty set are handled alike below.
                Set<String> set = CardOperateUtil.getDeletableIssueIdsByAid(appContext, "TransportationCard");
                // With nothing to delete, the method reopens the switch, sets the load-CAP flag
                // false and finishes at once, so the caller still gets exactly one onFinish.
                if (null == set || 0 == set.size()) {
                    LogC.i(TAG, "CleanCardManager get2DelRstIssueId result empty");
                    canUninstall = true;
                    NFCPreferences.getInstance(appContext).putBoolean(CleanCardConstant.IS_LOAD_CAP, false);
                    callBack.onFinish();
                    return;
                }
                // Number of requests to issue, set before any is sent. The callback compares its
                // reply count against this to detect the last reply.
                synchronized (CleanCardManager.this) {
                    requestNum = set.size();
                }
                // Requests go out back to back without waiting for replies. Replies may arrive in
                // any order and on other threads, which is why the counting below is done under
                // the instance monitor.
                for (final String issueId : set) {
                    LogC.i(TAG, "CleanCardManager uninstallTrafficCard begin issueId = " + issueId);
                    // The trailing arguments tag the request with the "CleanSpace" source and a
                    // reason text. They are passed through unchanged.
                    LogicApiFactory.createCardOperateApi(appContext.getApplicationContext()).uninstallTrafficCardWithNotice(issueId,
                            new UninstallTrafficCardCallback() {

                                @Override
                                public void onUninstallResult(int resultCode, int rideTimes,
                                                                         ErrorInfo error) {
                                    BaseHianalyticsUtil
                                            .reportInfoWithoutLog("clean_cash", 2, "current issueId=" + issueId);
                                    // Only result code 0 counts as a success. Any other code has
                                    // its error logged and reported when one is given, and still
                                    // counts as a reply below.
                                    if (resultCode == 0) {
                                        successNum++;
                                    } else {
                                        if (null != error) {
                                            LogC.i(TAG, "cleanTraffic " + error.toString());
                                            BaseHianalyticsUtil
                                                    .reportLog(
                                                            "clean_cash",
                                                            2,
                                                            error.toString());
                                        }
                                    }
                                    synchronized (CleanCardManager.this) {
                                        calllBackNum++;

                                        LogC.i(TAG, "CleanCardManager callBackNum =" + calllBackNum);
                                        // With 3 issue IDs, finish fires on the third reply, and the
                                        // counters go back to 0 for the next run. The load-CAP flag is
                                        // cleared only if every card was removed; 2 successes out of 3
                                        // leave it set.
                                        if (calllBackNum == requestNum) {
                                            // 所有都回调完之后
                                            if (successNum == requestNum) {
                                                // Clear the flag for load CAP.
                                                NFCPreferences.getInstance(appContext).putBoolean(CleanCardConstant.IS_LOAD_CAP, false);
                                            }
                                            // Reset before onFinish with the switch reopened, so
                                            // the next run starts from zero and the callback
                                            // itself may start another run.
                                            successNum = 0;
                                            canUninstall = true;
                                            calllBackNum = 0;
                                            requestNum = 0;
                                            LogC.i(TAG, "CleanCardManager uninstallTrafficCard finish");
                                            callBack.onFinish();
                                        }
                                    }
                                }
                            }, false, null, "CleanSpace",
                            "Delete card because pre-download cap need clean, from CleanCardManager", "5", null, null, null,
                            false);
                }
            }
        };

        // The check and the clear happen together under LOCK, so two callers arriving at the same
        // moment cannot both schedule a task.
        synchronized (LOCK) {
            if (canUninstall) {
                canUninstall = false;
                ThreadPoolManager.getInstance().execute(task);
            }
        }
    }
}
