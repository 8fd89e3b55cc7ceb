/*
 * Gathers data about opening one traffic card: the constructor captures the card details, the
 * stored account id and a creation time, the two setters stamp the later action times, and
 * reportOpenSlot joins all of it into one pipe-separated message sent as the base event
 * "nfc_trafficcard_open_slot".
 */
package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;

public class HianalyticsOpenTrafficCardInfo {

    public static final String TAG = "HianalyticsOpenTrafficCardInfo";
    public static final String SEPARATOR = "|";

    public static final String OPEN_SLOT_EVENT_NAME = "nfc_trafficcard_open_slot";

    public String cardCode;
    public String cardSource;
    public String userAccountId;
    public long createTime;
    /**
     * Both action times stay 0 until their setter is called, and a 0 is sent as such.
     */
    public long firstActionTime;
    public long secondActionTime;
    public String cardName;

    public HianalyticsOpenTrafficCardInfo(Context context, String cardCode, String cardName, String cardSource) {
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.cardSource = cardSource;
        this.userAccountId = AccountManager.getInstance().getUserIdFromPreferences(context);
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Field order is code|name|source|account|2|createTime|firstActionTime|secondActionTime, with
     * a fixed 2 in the fifth place; e.g. "C1|Card|S|U|2|1000|1500|0" when the second action never
     * happened, and a null field appears as "null".
     */
    public final String buildMessage() {
        StringBuilder sb = new StringBuilder(172);
        sb.append(cardCode).append(SEPARATOR)
                .append(cardName).append(SEPARATOR)
                .append(cardSource).append(SEPARATOR)
                .append(userAccountId).append(SEPARATOR)
                .append(2).append(SEPARATOR)
                .append(createTime).append(SEPARATOR)
                .append(firstActionTime).append(SEPARATOR)
                .append(secondActionTime);
        return sb.toString();
    }

    public void reportOpenSlot(Context context) {
        String info = buildMessage();
        LogC.debug(TAG, "HianalyticsOpenTrafficCardInfo, msg : " + info);
        WalletHiAnalytics.reportBaseEvent(0, OPEN_SLOT_EVENT_NAME, info);
    }

    public void setFirstActionTime() {
        this.firstActionTime = System.currentTimeMillis();
    }

    public void setSecondActionTime() {
        this.secondActionTime = System.currentTimeMillis();
    }
}
