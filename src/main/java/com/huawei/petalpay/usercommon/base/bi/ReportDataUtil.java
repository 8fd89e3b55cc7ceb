/*
 * Builds and copies the string maps used as extra data for BI reports. The helpers do four things:
 * add payment fields, add a fromPageId to a copy of existing data, take trace data from a base
 * activity, and pick a page id. Each helper returns a new LinkedHashMap, so key order follows
 * insertion order.
 */
package com.huawei.petalpay.usercommon.base.bi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;

import java.util.LinkedHashMap;

public class ReportDataUtil {
    /**
     * pay channel
     *
     * @param channel       String
     * @param channelPage   String
     * @param transactionId String
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> getBusinessReportData(String channel, String channelPage, String transactionId) {
        // The empty strings fail the isEmpty checks, so this form yields at most the channel,
        // channelPage and transactionId keys.
        return getBusinessReportData(channel, channelPage, transactionId, "", "", "");
    }

    /**
     * pay channel
     *
     * @param channel       String
     * @param channelPage   String
     * @param transactionId String
     * @param channelCode   String
     * @param bankCode      String
     * @param cardType      String
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> getBusinessReportData(String channel, String channelPage, String transactionId,
            String channelCode, String bankCode, String cardType) {
        // Each key is added only for a non-empty value: channel "card" with every other argument
        // empty gives {channel=card}, and all-empty input gives an empty map, never null.
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(channel)) {
            reportData.put("channel", channel);
        }
        if (!TextUtils.isEmpty(channelPage)) {
            reportData.put("channelPage", channelPage);
        }
        if (!TextUtils.isEmpty(transactionId)) {
            reportData.put("transactionId", transactionId);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            reportData.put("channelCode", channelCode);
        }
        if (!TextUtils.isEmpty(bankCode)) {
            reportData.put("bankCode", bankCode);
        }
        if (!TextUtils.isEmpty(cardType)) {
            reportData.put("cardType", cardType);
        }
        return reportData;
    }

    /**
     * add fromPageId to data
     * @param fromPageId String
     * @param sourceData LinkedHashMap<String, String>
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> addFromPageId(String fromPageId, LinkedHashMap<String, String> sourceData) {
        // Copies first, so sourceData is never changed; fromPageId is always written, replacing
        // any existing value, and a null sourceData yields a map with fromPageId alone.
        LinkedHashMap<String, String> associatedMap = new LinkedHashMap<>();
        if (sourceData != null) {
            associatedMap.putAll(sourceData);
        }
        associatedMap.put("fromPageId", fromPageId);
        return associatedMap;
    }

    /**
     * copies the data and adds fromPageId only when the data has none
     */
    public static LinkedHashMap<String, String> addFromPageIdIfAbsent(String fromPageId,
            LinkedHashMap<String, String> sourceData) {
        LinkedHashMap<String, String> associatedMap = new LinkedHashMap<>();
        if (sourceData != null) {
            associatedMap.putAll(sourceData);
        }
        // containsKey is true even when the existing value is null, so such an entry is kept
        // rather than replaced.
        if (!associatedMap.containsKey("fromPageId")) {
            associatedMap.put("fromPageId", fromPageId);
        }
        return associatedMap;
    }

    public static LinkedHashMap<String, String> findTraceReportData(Context context) {
        // Only PetalPayBaseActivity supplies its own trace data; any other context, including
        // null, gets a fresh map with fromPageId set to "unknown".
        if (context instanceof PetalPayBaseActivity) {
            return ((PetalPayBaseActivity) context).makeTraceReportData();
        }
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        result.put("fromPageId", "unknown");
        return result;
    }

    public static String getPageId(Context context, String pageId) {
        // For an Activity the page id is its simple class name and the pageId argument is ignored;
        // for any other context, or null, pageId is returned as given.
        return context instanceof Activity ? context.getClass().getSimpleName() : pageId;
    }
}
