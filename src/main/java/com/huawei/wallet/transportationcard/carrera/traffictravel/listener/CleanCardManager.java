/*
 * Removes deletable transport cards in the background and reports once when every removal has
 * answered. uninstallCard starts at most one run at a time through the canUninstall flag, checked
 * under LOCK; a call made while a run is active is dropped and its callback is not invoked. The
 * run lists deletable issuer IDs and asks the card-operate API to uninstall each one. Replies are
 * counted under the instance monitor; on the last reply it resets the counters, reopens the flag,
 * writes the preference false only if every removal succeeded, and calls onFinish.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.cleanTrafficCard.CleanTrafficCardManagerApi;
import com.huawei.nfc.carrera.logic.cleanTrafficCard.UninstallCardFinishCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.Iterator;
import java.util.Set;

public class CleanCardManager implements CleanTrafficCardManagerApi {
    public static final String KEY_IS_LOAD_CAP = "is_load_cap";

    public static final String LOG_TAG = "CleanCardManager";

    /**
     * Shared gate: cleared when a run is queued, and set back to true on the empty-list exit or
     * after the last reply.
     */
    public static volatile boolean canUninstall = true;

    public static volatile CleanCardManager instance = null;

    /**
     * Guards both singleton creation and the check-and-clear of canUninstall.
     */
    public static final byte[] LOCK = new byte[0];

    public final Context context;

    /**
     * requestCount and callbackCount are read and written under the instance monitor; both are
     * zero between runs.
     */
    public int requestCount;

    public int callbackCount;

    public int successCount = 0;

    public CleanCardManager(Context context) {
        // Keeps the application context, so the singleton holds no reference to a caller's screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the first caller's context is the one kept, and later context
     * arguments are ignored.
     */
    public static CleanCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CleanCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void uninstallCard(final UninstallCardFinishCallBack callback) {
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                canUninstall = false;
                LogC.info(LOG_TAG, "CleanCardManager uninstallTrafficCard start");
                HianalyticsUtil.reportLog("clean_cash", "CleanCardManager uninstallTrafficCard start");
                Set<String> issuerIdSet = CardOperateUtil.getDeletableIssueIdsByAid(context, "TransportationCard");
                // With nothing to delete, the run ends at once: the flag reopens, the preference
                // is written false so CardAddListener stops starting cleanup, and onFinish fires
                // on this pool thread.
                if (issuerIdSet == null || issuerIdSet.size() == 0) {
                    LogC.info(LOG_TAG, "CleanCardManager get2DelRstIssueId result empty");
                    canUninstall = true;
                    NFCPreferences.getInstance(context).putBoolean(KEY_IS_LOAD_CAP, false);
                    callback.onFinish();
                    return;
                }
                // Set before any request is sent, so an early reply cannot match a partial count.
                synchronized (CleanCardManager.this) {
                    requestCount = issuerIdSet.size();
                }
                Iterator<String> it = issuerIdSet.iterator();
                while (it.hasNext()) {
                    final String issueId = it.next();
                    LogC.info(LOG_TAG, "CleanCardManager uninstallTrafficCard begin issueId = " + issueId);
                    // One uninstall request per issuer; replies may arrive in any order and on
                    // other threads.
                    LogicApiFactory.getCardOperateApi(context.getApplicationContext()).uninstallTrafficCardWithNotice(issueId,
                            new UninstallTrafficCardCallback() {
                        @Override
                        public void onUninstallResult(int resultCode, int subResult, ErrorInfo errorInfo) {
                            HianalyticsUtil.reportLog("clean_cash", "current issueId=" + issueId);
                            if (resultCode == 0) {
                                successCount++;
                            } else if (errorInfo != null) {
                                LogC.info(LOG_TAG, "cleanTraffic " + errorInfo.toString());
                                HianalyticsUtil.reportLog("clean_cash", errorInfo.toString());
                            }
                            synchronized (CleanCardManager.this) {
                                callbackCount++;
                                LogC.info(LOG_TAG, "CleanCardManager callBackNum =" + callbackCount);
                                // Fires onFinish once, when every request has reported. The flag is
                                // cleared only if every card was removed; if not, cleanup runs again
                                // on the next add. The counters are reset so the next run starts
                                // from zero.
                                if (callbackCount == requestCount) {
                                    // For example, with three issuers and two successes, the third
                                    // reply makes callbackCount 3 equal requestCount 3, but
                                    // successCount is 2, so the preference stays true.
                                    if (successCount == requestCount) {
                                        NFCPreferences.getInstance(context).putBoolean(KEY_IS_LOAD_CAP, false);
                                    }
                                    successCount = 0;
                                    canUninstall = true;
                                    callbackCount = 0;
                                    requestCount = 0;
                                    LogC.info(LOG_TAG, "CleanCardManager uninstallTrafficCard finish");
                                    callback.onFinish();
                                }
                            }
                        }
                    }, false, null, "CleanSpace", "Delete card because pre-download cap need clean, from " +
                            "CleanCardManager", "5", null, null, null, false);
                }
            }
        };
        // The check and clear happen together under LOCK, so two concurrent calls cannot both
        // queue a run.
        synchronized (LOCK) {
            if (canUninstall) {
                canUninstall = false;
                ThreadPoolFactory.execute(10010, LOG_TAG, "uninstallCard", walletRunnable);
            }
        }
    }
}
