/*
 * Sends membership-card analytics events through WalletHiAnalytics. A single lazily created
 * instance holds the application context and an enable flag. membershipCardReport stamps each
 * event id with the current time in milliseconds and reports it under one shared event name, using
 * one of the event id constants defined here.
 */
package com.huawei.wallet.pass.membership.common.server;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

public class MembershipReportManager {
    private static final String TAG = "MembershipReportManager";
    public static final String CARD_REPORT_EVENT = "membership_card_report";
    public static final String EVENT_ENTRY_HOMEPAGE = "membership_eventid_entry_homepage";
    public static final String EVENT_OPEN_CARD = "membership_eventid_open_card";
    public static final String EVENT_AGREE_AUTHORISATION = "membership_eventid_agree_authorisation";
    public static final String EVENT_ENTRY_DETAIL = "membership_eventid_entry_detail";
    public static final String EVENT_CLICK_H5_DETAIL = "membership_eventid_click_h5_detail";
    public static final String DEFAULT_VALUE = "default_value";
    public static volatile MembershipReportManager instance;
    public static final byte[] LOCK = new byte[0];
    /**
     * Set to true by the constructor, so reports are sent unless this field is changed elsewhere.
     */
    public boolean reportEnabled;
    public Context context;

    public MembershipReportManager(Context context) {
        this.reportEnabled = true;
        // The singleton keeps the application context rather than the caller's context, since it
        // outlives callers.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates one instance. The context from the
     * first call is kept, and later contexts are ignored.
     */
    public static MembershipReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MembershipReportManager(context);
                }
            }
        }
        return instance;
    }

    public void membershipCardReport(String eventID) {
        if (this.context == null) {
            LogC.infoWithFlag(TAG, " membershipCardReport : context is null.", false);
            return;
        }
        LogC.info("TAG", "reportBaseInfo: is come");
        // Produces a payload such as "|<current millis>|membership_eventid_open_card".
        StringBuilder stringBuilder =
                new StringBuilder().append("|").append(System.currentTimeMillis()).append("|").append(eventID);
        if (this.reportEnabled) {
            LogC.infoWithFlag(TAG, "HomePageBtnReportManager reportReceiptClick openReport " + this.reportEnabled, false);
            WalletHiAnalytics.onEvent(0, CARD_REPORT_EVENT, stringBuilder.toString());
        }
    }
}
