/*
 * Sends swipe-recharge analytics events under "Wallet_SwipeRecharge" and times how long a report
 * takes to succeed. Each card keeps a stable swipe id in NFCPreferences;
 * reportSwipeRechargeAndSaveTime stores the send time per transaction number in
 * TransportPreferences, and reportSwipeReportSuccess later reads it back, reports the elapsed time
 * and deletes it. The two calls must share the same txnNo.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRechargeHianalyticsUtil {
    public static final String RETRY_TIME_KEY = "retryTime";
    public static final String REPORT_TIME_KEY = "report_time";
    public static final String TAG = "SwipeRechargeHianalyticsUtil";

    /**
     * The preference key is the SHA-256 hex of the card number plus "swipe_recharge_id"; on first
     * use the id is the card number followed by the current milliseconds, so later calls for that
     * card return the same id.
     */
    public static String getSwipeRechargeId(Context context, String logicCardNo) {
        String cardId = NFCPreferences.getInstance(context).getString(CommonUtil.sha256Hex(logicCardNo + "swipe_recharge_id"), "");
        if (TextUtils.isEmpty(cardId)) {
            cardId = logicCardNo + System.currentTimeMillis();
            NFCPreferences.getInstance(context).putString(CommonUtil.sha256Hex(logicCardNo + "swipe_recharge_id"), cardId);
        }

        return cardId;
    }

    public static void reportSwipeRecharge(Context mContext, String eventId, String issuerId, String logicCardNo,
                                           String txnNo, int resultCode) {
        recordSwipeRechargeEvent(mContext, eventId, issuerId, logicCardNo, txnNo, resultCode, 0, 0);
    }

    /**
     * The ordered map fixes the field order of the event; transRecordId is added only for a
     * non-empty txnNo, and duration and retry count are sent as strings.
     */
    public static void recordSwipeRechargeEvent(Context mContext, String eventId, String issuerId, String logicCardNo,
                                                String txnNo, int resultCode, long duration, int retryTime) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("log_time", TimeUtil.formatNowWithPattern("yyyy-MM-dd HH:mm:ss"));
        map.put("issue_id", issuerId);
        map.put("swipeCardId", getSwipeRechargeId(mContext, logicCardNo));
        if (!TextUtils.isEmpty(txnNo)) {
            map.put("transRecordId", txnNo);
        }

        map.put("duration", duration + "");
        map.put("total_time", retryTime + "");
        map.put("event_id", eventId);
        map.put("resultCode", String.valueOf(resultCode));
        WalletHiAnalytics.reportEvent(0, "Wallet_SwipeRecharge", map);
    }

    /**
     * Stores {"report_time": now} under "swipeReportHci" + txnNo before sending; if building the
     * JSON fails, neither the save nor the event happens.
     */
    public static void reportSwipeRechargeAndSaveTime(Context mContext, String eventId, String issuerId,
                                                      String logicCardNo, String txnNo, int resultCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("report_time", System.currentTimeMillis());
            TransportPreferences.getInstance(mContext).putString("swipeReportHci" + txnNo, jsonObject.toString());
            reportSwipeRecharge(mContext, eventId, issuerId, logicCardNo, txnNo, resultCode);
        } catch (JSONException e) {
            LogC.error("SwipeRechargeHianalyticsUtil", "reportSwipeRecharge JSONException");
        }

    }

    /**
     * Example: a saved report_time of 1000 read at 4500 sends duration 3500; a stored retryTime is
     * sent plus one, otherwise 0. The entry is removed after sending, so a second call for the
     * same txnNo only logs an empty config.
     */
    public static void reportSwipeReportSuccess(Context mContext, String issuerId, String logicCardNo, String txnNo) {
        String config = TransportPreferences.getInstance(mContext).getString("swipeReportHci" + txnNo, "");
        if (StringUtil.isEmpty(config, true)) {
            LogC.error("SwipeRechargeHianalyticsUtil", "reportSwipeReportSuccess config empty.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (!jsonObject.has("report_time")) {
                    LogC.error("SwipeRechargeHianalyticsUtil", "reportSwipeReportSuccess REPORT_TIME_KEY empty ");
                    return;
                }

                long reportTime = jsonObject.getLong("report_time");
                int retryTime = 0;
                if (jsonObject.has("retryTime")) {
                    retryTime = jsonObject.getInt("retryTime") + 1;
                }

                recordSwipeRechargeEvent(mContext, "Wallet_SwipeRecharge_HciReport", issuerId, logicCardNo, txnNo,
                        0, System.currentTimeMillis() - reportTime, retryTime);
                TransportPreferences.getInstance(mContext).remove("swipeReportHci" + txnNo);
            } catch (JSONException e) {
                LogC.error("SwipeRechargeHianalyticsUtil", "saveReportTime JSONException");
            }
        }

    }
}
