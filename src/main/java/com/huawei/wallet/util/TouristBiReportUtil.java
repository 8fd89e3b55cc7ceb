/*
 * Reports tourist-mode analytics only while no account is logged in, so each report method first
 * asks AccountManager for the login state and does nothing for a logged-in user. Click events go
 * straight to BaseHianalyticsUtil with the tag in the description. Main-page updates go through
 * the TouristBiReportManager that each instance builds in its constructor and reaches through the
 * lazily created shared instance.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.TouristBiReportManager;

/**
 * 游客模式-上报类
 */
public class TouristBiReportUtil {
    public static final Object LOCK = new Object();
    public static final String TAG = "TouristBiReportUtil";

    public static final String TOURIST_YUN_WEI_EVENTID = "tourist_yun_wei_eventid";

    /**
     * volatile lets the double-checked getInstance publish a fully built object, so callers that
     * skip the lock never see a half-constructed instance.
     */
    public static volatile TouristBiReportUtil instance = null;
    public TouristBiReportManager reportManager;

    /**
     * 游客模式-上报类-构造器
     */
    public TouristBiReportUtil() {
        this.reportManager = new TouristBiReportManager();
    }

    /**
     * getInstance
     * @return TouristBiReportUtil
     */
    public static TouristBiReportUtil getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TouristBiReportUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 上报游客模式点击事件埋点
     * @param context
     * @param tag
     */
    public void reportTouristClick(Context context, String tag) {
        boolean loggedIn = AccountManager.getInstance().isAccountLogin(context);
        if (!loggedIn) {
            // The tag is appended to a fixed prefix, e.g. tag "addCard" gives the description
            // "tourist mode click : addCard".
            BaseHianalyticsUtil.reportDescriptionWithLog(TOURIST_YUN_WEI_EVENTID, 2,
                    "tourist mode click : " + tag);
        }
    }

    /**
     * 上报游客模式更新集卡主页面
     * @param context
     * @param tag
     */
    public void reportTouristMain(Context context, String tag) {
        boolean IsLoginInAccountWallet = AccountManager.getInstance().isAccountLogin(context);
        if (!IsLoginInAccountWallet) {
            this.reportManager.reportTouristBi(context, tag);
            LogC.debugWithFlag(TAG, "touristBiReportMain", false);
        }
    }
}
