/*
 * Times how an access card slot is opened and reports the result as one pipe-separated event. The
 * constructor records the creation time and the account id from preferences. The caller then
 * records each phase with the four mark methods, in any order. reportSlotOpen sends the event only
 * once all four times are set.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

public class HianalyticsOpenAccessCardInfo {
    public static final String REPORT_EVENT_ID = "nfc_accesscard_open_slot";
    public static final String SEPARATOR = "|";
    public static final String TAG = "HianalyticsOpenAccessCardInfo";
    public String accountId;
    public String cardInfoId;
    public String cardTypeCode;
    public long createTime;
    public long slotCloseTime;
    public long slotEndTime;
    public long slotOpenTime;
    public long slotStartTime;

    public HianalyticsOpenAccessCardInfo(Context context, String cardInfoId, String cardTypeCode, String serialNo) {
        this.cardInfoId = cardInfoId;
        this.cardTypeCode = cardTypeCode;
        this.accountId = AccountManager.getInstance().getUserIdFromPreferences(context);
        this.createTime = System.currentTimeMillis();
    }

    public void markSlotStart() {
        this.slotStartTime = System.currentTimeMillis();
    }

    public void markSlotClose() {
        this.slotCloseTime = System.currentTimeMillis();
    }

    public void markSlotEnd() {
        this.slotEndTime = System.currentTimeMillis();
    }

    public void markSlotOpen() {
        this.slotOpenTime = System.currentTimeMillis();
    }

    public void reportSlotOpen(Context context) {
        // The time fields start at 0, so if any mark method was not called, nothing is sent and
        // only a log line is written.
        if (this.slotCloseTime == 0 || this.slotStartTime == 0 || this.slotEndTime == 0 || this.slotOpenTime == 0) {
            LogC.info(TAG, "doReporte, missing some timestamps.");
        } else {
            WalletHiAnalytics.reportBaseEvent(0, REPORT_EVENT_ID, buildReportString());
        }
    }

    public final String buildReportString() {
        // The line has nine fields:
        // cardInfoId|cardTypeCode|accountId|4|createTime|slotOpenTime|slotCloseTime|slotStartTime|slotEndTime.
        // For example, card c, type t, account a and times 100, 110, 120, 130, 140 give
        // "c|t|a|4|100|110|120|130|140".
        StringBuilder builder = new StringBuilder(172);
        builder.append(this.cardInfoId);
        builder.append(SEPARATOR);
        builder.append(this.cardTypeCode);
        builder.append(SEPARATOR);
        builder.append(this.accountId);
        builder.append(SEPARATOR);
        builder.append(4);
        builder.append(SEPARATOR);
        builder.append(this.createTime);
        builder.append(SEPARATOR);
        builder.append(this.slotOpenTime);
        builder.append(SEPARATOR);
        builder.append(this.slotCloseTime);
        builder.append(SEPARATOR);
        builder.append(this.slotStartTime);
        builder.append(SEPARATOR);
        builder.append(this.slotEndTime);
        return builder.toString();
    }
}
