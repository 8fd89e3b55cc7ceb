/*
 * Builds small ordered key-value maps and sends each one as an analytics event through
 * HiServerEventUtil, using the shared application context. Each method has its own event id:
 * 1000015 for a head banner, 1000014 for opening a provider web page and 1000013 for a resume. The
 * methods are static and share no state, so they can be called in any order.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.util;

import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.LinkedHashMap;

public class PosProviderReport {
    public static final String POS_HEAD_BANNER_INDEX_KEY = "pos_head_banner_index";
    public static final String POS_HEAD_BANNER_SERVICE_CARD_ID_KEY = "pos_head_banner_service_card_id";
    public static final String POS_PROVIDER_ID_KEY = "pos_provider_id";
    public static final String POS_WEBVIEW_SOURCE_KEY = "pos_webview_source";
    public static final String TAG = "PosProviderReport";
    public static final String TIME_STAMP_KEY = "time_stamp";

    /**
     * Sends the banner's service card id and its position as a decimal string, so position 2
     * becomes "2". Unlike the other two reports, no timestamp is added.
     */
    public static void reportHeadBanner(String bannerServiceCardId, int position) {
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put(POS_HEAD_BANNER_SERVICE_CARD_ID_KEY, bannerServiceCardId);
        keyValues.put(POS_HEAD_BANNER_INDEX_KEY, String.valueOf(position));
        HiServerEventUtil.reportEvent(BaseCommonContext.getContext(), 1000015L, keyValues);
    }

    public static void reportWebView(String posProviderId, String source) {
        LogC.infoWithFlag(TAG, "biReportPosWebView", false);
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
        // Wall-clock milliseconds as a string, stored under the literal that equals
        // TIME_STAMP_KEY.
        keyValues.put("time_stamp", "" + System.currentTimeMillis());
        keyValues.put(POS_PROVIDER_ID_KEY, posProviderId);
        keyValues.put(POS_WEBVIEW_SOURCE_KEY, source);
        HiServerEventUtil.reportEvent(BaseCommonContext.getContext(), 1000014L, keyValues);
    }

    public static void reportResume() {
        LogC.infoWithFlag(TAG, "biReportResume", false);
        LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
        keyValues.put("time_stamp", "" + System.currentTimeMillis());
        HiServerEventUtil.reportEvent(BaseCommonContext.getContext(), 1000013L, keyValues);
    }
}
