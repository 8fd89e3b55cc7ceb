/*
 * Builds pipe-separated event strings and reports each one twice through WalletHiAnalytics: once
 * as a base event and once as a BI event whose map holds the same string under "event_result_des".
 * Event numbers are a formatted timestamp plus four random digits, and they tie a later
 * uploadEvent back to the caller that asked for the number.
 */
package com.huawei.pay.logic.bi.walletkit.pay;

import android.content.Context;

import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;

public class WalletKitBIPayUtils {
    public static final String THIRD_BI_UPLOAD_TAG = "thirdBIUpload";
    public static final String MARKETING_BI_EVENT_ID = "wallet_third_marketing_upload_bi";
    public static final String UPLOAD_EVENT_ID = "wallet_third_upload";

    // Formatted timestamp followed by ':' and four random digits.
    public static String generateEventNumber() {
        StringBuffer eventNumber = new StringBuffer();
        eventNumber.append(currentTimestamp());
        eventNumber.append(":");
        // The digits come from the secure random source, so two numbers made in the same second
        // still differ in their suffix unless the four digits happen to match.
        Random random = SecureCommonUtil.getSecureRandom();
        for (int i = 0; i < 4; i++) {
            eventNumber.append(random.nextInt(10));
        }
        return eventNumber.toString();
    }

    /**
     * Turns a null field into the literal text "null", so the field still takes its slot and the
     * pipe-separated positions stay fixed.
     */
    public static String nullToText(String str) {
        if (str == null) {
            return "null";
        }
        return str;
    }

    public static String currentTimestamp() {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe, and
        // these helpers run without synchronization. The output is local time at one-second
        // resolution.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * The content is productName|type|action|timestamp|packageName, with |reserved added only when
     * reserved is non-null. For example, ("P", null, "click", "pkg", null) gives
     * "P|null|click|<now>|pkg", which has five fields, while a non-null reserved gives six.
     */
    public static void uploadMarketingEvent(Context context, String productName, String type, String action, String packageName, String reserved) {
        StringBuffer eventContent = new StringBuffer();
        eventContent.append(nullToText(productName));
        eventContent.append('|');
        eventContent.append(nullToText(type));
        eventContent.append('|');
        eventContent.append(nullToText(action));
        eventContent.append('|');
        eventContent.append(currentTimestamp());
        eventContent.append('|');
        eventContent.append(nullToText(packageName));
        // Unlike the other fields, a null reserved is left out rather than written as "null", so
        // readers must accept both five and six fields.
        if (reserved != null) {
            eventContent.append('|');
            eventContent.append(reserved);
        }
        WalletHiAnalytics.reportBaseEvent(0, MARKETING_BI_EVENT_ID, eventContent.toString());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("event_result_des", eventContent.toString());
        WalletHiAnalytics.reportBiEvent(1, UPLOAD_EVENT_ID, linkedHashMap);
    }

    /**
     * The format is eventNumber|epochMillis|eventType. The time here is raw milliseconds, not the
     * formatted timestamp that uploadMarketingEvent uses.
     */
    public static void uploadEvent(Context context, String eventNumber, String eventType) {
        StringBuffer eventContent = new StringBuffer();
        eventContent.append(eventNumber);
        eventContent.append('|');
        eventContent.append(System.currentTimeMillis());
        eventContent.append('|');
        eventContent.append(eventType);
        WalletHiAnalytics.reportBaseEvent(0, MARKETING_BI_EVENT_ID, eventContent.toString());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("event_result_des", eventContent.toString());
        WalletHiAnalytics.reportBiEvent(1, UPLOAD_EVENT_ID, linkedHashMap);
    }
}
