/*
 * Sends overseas card statistics to WalletHiAnalytics as one pipe-separated string under the event
 * name oversea_card_report. getInstance creates a single process-wide instance lazily, with
 * double-checked locking. The Context from that first call is the one kept, and later Context
 * arguments are ignored. overseaCardReport puts the account id and the current time in
 * milliseconds before the caller's content, giving for example account|<millis>|content.
 */
package com.huawei.wallet.pass.oversea.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

public class OverSeaCardReportManager {
    public final static String OVERSEALOYALTY_BI_EVENTID_OPEN_CARD = "oversea_loyalty_eventid_open_card";

    private static final byte[] lock = new byte[0];

    /**
     * Declared volatile so that a thread seeing a non-null value also sees the fully built object,
     * which the unsynchronized first check in getInstance relies on.
     */
    private static volatile OverSeaCardReportManager instance;
    // context
    private Context context;
    // 上报开关
    private boolean reportEnabled = true;

    /**
     * Prevent Instantiation Outsiders
     *
     * @param context input field
     */
    private OverSeaCardReportManager(Context context) {
        this.context = context;
    }

    /**
     * double check
     * @param context input field
     * @return  OverSeaCardReportManager
     */
    public static OverSeaCardReportManager getInstance(Context context) {
        if (OverSeaCardReportManager.instance == null) {
            synchronized (lock) {
                if (OverSeaCardReportManager.instance == null) {
                    OverSeaCardReportManager.instance = new OverSeaCardReportManager(context);
                }
            }
        }
        return OverSeaCardReportManager.instance;
    }

    /**
     * OverseaCard Statistical Information Reporting
     *
     * @param content     content
     */
    public void overseaCardReport(String content) {
        // If the first getInstance call passed null, every later report is only logged and
        // dropped, because the instance is created once and not replaced.
        if (context == null) {
            LogC.i("OVS_LTC_TAG_OverSeaCardReportManager", "overseaCardReport : context is null", false);
            return;
        }

        StringBuilder builderContent = buildReportPrefix();

        // content
        builderContent.append("|").append(content);

        if (reportEnabled) {
            LogC.i("OVS_LTC_TAG_OverSeaCardReportManager", "overseaCardReport : openReport", false);
            WalletHiAnalytics.onBIEvent(0, "oversea_card_report", builderContent.toString());
        }
    }

    /**
     * build head content
     * @return builderContent
     */
    private StringBuilder buildReportPrefix() {
        StringBuilder builderContent = new StringBuilder();

        // AccountId
        String account = AccountManager.getInstance().getAccountId();
        // A null or empty account id becomes the literal default_value, so the first field is
        // never blank.
        builderContent.append(TextUtils.isEmpty(account) ? "default_value" : account).append("|");

        // TimeStamp
        long currentTime = System.currentTimeMillis();
        builderContent.append(currentTime);
        return builderContent;
    }
}
