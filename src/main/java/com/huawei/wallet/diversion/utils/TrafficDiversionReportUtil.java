/*
 * Sends wallet traffic-diversion analytics through one shared instance obtained from getInstance.
 * The action, exposure, dialog and click reports pass only the event id, with an empty parameter
 * map, to WalletReportUtil. report and reportHianalytics forward an id and a content string to
 * BaseHianalyticsUtil. reportDiversionTabClick builds a six-entry map that includes the device
 * language and sends it as the fixed tab-click event.
 */
package com.huawei.wallet.diversion.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class TrafficDiversionReportUtil {
    public static final String EVENT_TAB_CLICK = "wallet_diversion_tab_click_event";
    public static final String TAG = "TrafficDiversionReportUtil";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final byte[] LOCK = new byte[0];
    public static volatile TrafficDiversionReportUtil instance;
    public Context appContext;

    public TrafficDiversionReportUtil(Context context) {
        this.appContext = context;
    }

    /**
     * Uses the PayCommonContext context when given null, then builds the instance at most once
     * with double-checked locking on LOCK; the volatile field makes the finished object visible to
     * other threads. Only the first call's context is kept, and later contexts are ignored.
     */
    public static TrafficDiversionReportUtil getInstance(Context context) {
        if (context == null) {
            context = PayCommonContext.getInstance().getContext();
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is stored instead of the caller's, so an Activity
                    // passed here is not kept by the singleton.
                    instance = new TrafficDiversionReportUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reads the language code of the current configuration locale, for example "en" for English,
     * and logs it before returning.
     */
    public final String getLocalLanguage() {
        String language = this.appContext.getResources().getConfiguration().locale.getLanguage();
        StringBuilder sb = new StringBuilder();
        sb.append("getLocalLanguage language : ");
        sb.append(language);
        LogC.infoWithFlag(TAG, sb.toString(), false);
        return language;
    }

    public void reportDiversionAction(String eventId) {
        reportWalletEvent(eventId);
    }

    public void reportDiversionExposure(String eventId) {
        reportWalletEvent(eventId);
    }

    public void reportDiversionDialog(String eventId) {
        reportWalletEvent(eventId);
    }

    public final void reportWalletEvent(String eventId) {
        // A new empty map is passed on every call, so these events carry no extra parameters.
        WalletReportUtil.reportBIEvent(eventId, new LinkedHashMap());
    }

    public void reportHianalytics(String eventId, String content) {
        BaseHianalyticsUtil.reportLogAsync(eventId, content);
    }

    /**
     * Skips the report when the instance has no context. pageLevel is always TYPE_ONE; the other
     * values are stored as given, including nulls, which HashMap accepts.
     */
    public void reportDiversionTabClick(String actionId, String btnName, String viewName, String isDialog) {
        if (this.appContext == null) {
            LogC.errorWithFlagRaw(TAG, "reportWalletDiversionTabClick : context is null.", false);
            return;
        }
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("actionId", actionId);
        reportMap.put("btnName", btnName);
        reportMap.put("pageLevel", TYPE_ONE);
        reportMap.put("isDialog", isDialog);
        reportMap.put("localLanguage", getLocalLanguage());
        reportMap.put("viewName", viewName);
        StringBuilder sb = new StringBuilder();
        sb.append("reportWalletDiversionTabClick reportReceiptClick actionId ");
        sb.append(actionId);
        LogC.infoWithFlag(TAG, sb.toString(), false);
        // Sends with the context from BaseCommonContext rather than appContext, which here serves
        // only the language lookup.
        NfcHianalyticsUtil.reportEventAsJson(BaseCommonContext.getAppContext(), EVENT_TAB_CLICK, reportMap);
    }

    public void reportDiversionClick(String eventId) {
        reportWalletEvent(eventId);
    }

    public void report(String eventId, String content) { reportHianalytics(eventId, content); }
}
