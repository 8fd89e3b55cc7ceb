package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

/**
 * One open-bank-card session, reported like HianalyticsOpenTrafficCardInfo: the fields joined
 * with "|", each step time 0 until recorded.
 */
public class HianalyticsOpenBankCardInfo {
    public static final String TAG = "HianalyticsOpenBankCardInfo";
    public static final String OPEN_SLOT_EVENT_NAME = "nfc_bankcard_open_slot";

    private final String viewId;
    private final String actionId;
    private final String key;
    private final String userAccountId;
    private final long createTime;
    private long startTime;
    private long verifyTime;
    private long payTime;
    private long endTime;
    private String resultCode;

    public HianalyticsOpenBankCardInfo(Context context, String viewId, String actionId, String key) {
        this.viewId = viewId;
        this.actionId = actionId;
        this.key = key;
        this.userAccountId = AccountManager.getInstance().getUserIdFromPreferences(context);
        this.createTime = System.currentTimeMillis();
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void recordStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    public void recordVerifyTime() {
        this.verifyTime = System.currentTimeMillis();
    }

    public void recordPayTime() {
        this.payTime = System.currentTimeMillis();
    }

    public void recordEndTime() {
        this.endTime = System.currentTimeMillis();
    }

    public void report(Context context) {
        String info = viewId + "|" + actionId + "|" + key + "|" + userAccountId + "|" + createTime + "|" + startTime
                + "|" + verifyTime + "|" + payTime + "|" + endTime + "|" + resultCode;
        LogC.debug(TAG, "HianalyticsOpenBankCardInfo, msg : " + info);
        WalletHiAnalytics.reportBaseEvent(0, OPEN_SLOT_EVENT_NAME, info);
    }
}
