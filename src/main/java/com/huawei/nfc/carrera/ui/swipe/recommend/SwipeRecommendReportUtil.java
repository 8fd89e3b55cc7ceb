/*
 * Sends analytics events for the swipe-card recommendation banner and list. Each report method
 * builds a small key/value map and sends it through NfcHianalyticsUtil as JSON. It then sends the
 * same event id again through ReportUtil, with the value folded into an extra-info string, so each
 * event goes out on both reporting channels. Callers pass in one of the event id constants.
 * reportCardList first turns the list of banner beans into a comma-separated string of image ids
 * via joinCardList.
 */
package com.huawei.nfc.carrera.ui.swipe.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.HashMap;
import java.util.List;

public class SwipeRecommendReportUtil {
    public static final String logTag = SwipeRecommendReportUtil.class.getSimpleName();

    public static final String EVENT_SHOW_BANNER = "swipe_recommend_report_show_banner";
    public static final String EVENT_SHOW_LIST = "swipe_recommend_report_show_list";
    public static final String EVENT_SHOW_SINGLE_CARD_TIP = "swipe_recommend_report_show_single_card_tip";
    public static final String EVENT_SHOW_MULTICARD_TIP = "swipe_recommend_report_show_multicard_tip";
    public static final String EVENT_HIDE_ARROW_CLICK = "swipe_recommend_report_hide_arrow_click";
    public static final String EVENT_SHOW_SINGLE_CARD_ARROW_CLICK = "swipe_recommend_report_show_single_card_arrow_click";
    public static final String EVENT_SHOW_MULTICARD_ARROW_CLICK = "swipe_recommend_report_show_multicard_arrow_click";
    public static final String EVENT_CARD_CLICK = "swipe_recommend_report_card_click";

    public static final String EVENT_LIST_EXPOSE_RECORD = "swipe_recommend_report_list_expose_record";
    public static final String EVENT_BANNER_EXPOSE_RECORD = "swipe_recommend_report_banner_expose_record";

    /**
     * Joins the beans' image ids in list order with commas and no trailing separator. For example,
     * ids "a", "b", "c" give "a,b,c", a single id "a" gives "a", and an empty list gives an empty
     * string.
     */
    public static String joinCardList(List<SwipeCardBannerBean> cardList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardList.size(); i++) {
            sb.append(cardList.get(i).getImageId());
            if (i != cardList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static void reportCardType(Context context, String eventId, String cardType) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty or null card type leaves the map empty, so the analytics event carries no
        // cardType key. The extra-info string below is still built from the raw value.
        if (!TextUtils.isEmpty(cardType)) {
            map.put("cardType", cardType);
        }
        NfcHianalyticsUtil.reportEventAsJson(context, eventId, map);

        String extraInfo = " cardType = " + cardType;
        ReportUtil.newBuilder(eventId).setExtraInfo(extraInfo).report();
    }

    public static void reportCardList(Context context, String eventId, List<SwipeCardBannerBean> cardList) {
        // An empty list is reported on neither channel.
        if (ListUtils.isEmpty(cardList)) {
            return;
        }

        String cardListStr = joinCardList(cardList);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cardList", cardListStr);
        NfcHianalyticsUtil.reportEventAsJson(context, eventId, map);

        LogC.debug(logTag, "eventId " + eventId + ", cardList " + cardListStr);

        String extraInfo = " cardList = " + cardListStr;
        ReportUtil.newBuilder(eventId).setExtraInfo(extraInfo).report();
    }
}
