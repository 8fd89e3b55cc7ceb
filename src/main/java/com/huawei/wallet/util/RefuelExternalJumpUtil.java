/*
 * Turns an external refuel jump intent into an in-app web page plus analytics reports.
 * doJumpAction reads the action from the intent's data URI and picks one of two paths. The common
 * path opens the URL that follows "url=" in that URI straight away. The card path runs on a pool
 * thread: it loads two base URLs from a dictionary config into the shared static fields sRefuelUrl
 * and sRefuelListUrl, builds a detail or list URL from spId and stationId, opens it and reports
 * the jump. getRefuelUrlByDic must fill the static fields before buildFaJumpUrl reads them.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.ui.balance.thirdinvoke.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油外部跳转
 */
public class RefuelExternalJumpUtil {

    public static final String TAG = "RefuelExternalJumpUtil";

    // H5跳转类型action
    public static final String REFUEL_JUMP_COMMON_ACTION = "com.huawei.wallet.refuel.intent.action.REFUEL";

    // FA跳转类型action
    public static final String REFUEL_JUMP_FACARD_ACTION = "com.huawei.wallet.refuel.intent.action.REFUEL_FACARD";

    /**
     * Base URL of the detail page, chosen when both spId and stationId are present; rewritten on
     * every card jump.
     */
    public static String sRefuelUrl;

    /**
     * Base URL of the list page, chosen otherwise; cleared and refilled together with sRefuelUrl.
     */
    public static String sRefuelListUrl;

    /**
     * 内部方法校验action
     *
     * @param action 待校验的action
     * @return true or false
     */
    public static boolean checkAction(String action) {
        // Only the two exact action strings pass; null or any other text gives false.
        return TextUtils.equals(action, REFUEL_JUMP_COMMON_ACTION) || TextUtils.equals(action, REFUEL_JUMP_FACARD_ACTION);
    }

    /**
     * 执行action响应跳转动作
     *
     * @param activity 当前activity
     * @param intent   外部跳转传来的intent
     */
    public static void doJumpAction(Activity activity, Intent intent) {
        // The action comes from the "action" query parameter of the data URI, not from
        // Intent.getAction().
        String action = UrlUtil.getQueryValue("action", intent.getData());
        if (TextUtils.equals(action, REFUEL_JUMP_COMMON_ACTION)) {
            jumpToRefuelNormal(activity, intent);
        } else if (TextUtils.equals(action, REFUEL_JUMP_FACARD_ACTION)) {
            jumpToRefuelFromFa(activity, intent);
        } else {
            LogC.logError(TAG, "doJumpAction error", false);
        }
    }

    /**
     * 加油正常H5跳转
     *
     * @param activity activiy
     * @param intent   intent
     */
    public static void jumpToRefuelNormal(Activity activity, Intent intent) {
        LogC.info(TAG, "jumpToRefuelNormal");
        String url = getJumpUrl(intent.getData());
        if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "jumpToRefuelNormal url is null");
            return;
        }
        // The click report is reached only after a page was opened; an empty URL returns before
        // it.
        ThirdInvokeActivityJumpUtil.openUrl(activity, url);

        //氦分析点击普通通知的上报
        reportCommonNotificationClick(activity, intent);
    }

    /**
     * 加油FA会员跳转
     *
     * @param activity activiy
     * @param intent   intent
     */
    public static void jumpToRefuelFromFa(Activity activity, Intent intent) {
        // Returns at once; the dictionary lookup and the page opening happen later on the pool
        // thread.
        LogC.info(TAG, "jumpToRefuelFromFa start");
        // 子线程拉取拼接URL
        ThreadPoolFactory.execute(10010, TAG, "jumpToRefuelFromFa", () -> doJumpFromFa(intent, activity));
    }

    /**
     * FA跳转具体实现
     *
     * @param intent   intent
     * @param activity activity
     */
    public static void doJumpFromFa(Intent intent, Activity activity) {
        // Clears and refills both static URL fields, so the check below sees this call's result
        // and not a value left by an earlier jump.
        getRefuelUrlByDic();

        // Both base URLs must be non-empty, even though one call of buildFaJumpUrl reads just one
        // of them.
        if (TextUtils.isEmpty(sRefuelUrl) || TextUtils.isEmpty(sRefuelListUrl)) {
            LogC.warn(TAG, "jumpToRefuelFromFa get url failed");
            return;
        }

        String spId = UrlUtil.getQueryValue("spId", intent.getData());
        String stationId = UrlUtil.getQueryValue("stationId", intent.getData());
        // With spId "12" and stationId "34" this appends h5Title=false, stationId=34, spId=12,
        // mainChannel=wallet and subChannel=facard to sRefuelUrl; if either value is empty,
        // sRefuelListUrl gets only h5Title, mainChannel and subChannel.
        String url = buildFaJumpUrl(spId, stationId);

        ThirdInvokeActivityJumpUtil.openUrl(activity, url);

        // Re-reads spId and stationId, so the report takes the same detail or list branch as the
        // URL built above.
        reportFaJump(activity, intent);
    }

    /**
     * 根据spId和stationId拼接H5跳转URL
     *
     * @param spId spId
     * @param stationId stationId
     * @return 格式化结果
     */
    public static String buildFaJumpUrl(String spId, String stationId) {
        // 这里根据Fa到钱包的跳转携带的2个参数来进行跳转url判断
        if (!TextUtils.isEmpty(spId) && !TextUtils.isEmpty(stationId)) {
            // 在下面的URI 添加mainChannel和subChannel参数
            return Uri.parse(sRefuelUrl).buildUpon().appendQueryParameter("h5Title", "false").appendQueryParameter(
                    "stationId", stationId).appendQueryParameter("spId", spId).appendQueryParameter("mainChannel",
                    "wallet").appendQueryParameter("subChannel", "facard").toString();
        }
        // 在下面的URI 添加mainChannel和subChannel参数
        return Uri.parse(sRefuelListUrl).buildUpon().appendQueryParameter("h5Title", "false").appendQueryParameter(
                "mainChannel", "wallet").appendQueryParameter("subChannel", "facard").toString();
    }

    /**
     * fa会员页跳转后上报
     *
     * @param activity activity
     * @param intent   intent
     */
    public static void reportFaJump(Activity activity, Intent intent) {
        String spId = UrlUtil.getQueryValue("spId", intent.getData());
        String stationId = UrlUtil.getQueryValue("stationId", intent.getData());
        if (!TextUtils.isEmpty(spId) && !TextUtils.isEmpty(stationId)) {
            //点击从FA会员跳转过来就加上subBusiness 属性： FA会员页跳转过来为facard
            ReportUtil.build("wallet_jump_to_refuel_detail_from_fa")
                    .log("refuel spId = " + spId + " stationId " + stationId)
                    .report();
            // Each event is sent twice through ReportUtil: once as a log text report, once to
            // analytics with the context and key-value fields.
            ReportUtil.build("wallet_jump_to_refuel_detail_from_fa")
                    .toAnalytics()
                    .withContext(activity)
                    .put("spId", spId)
                    .put("stationId", stationId)
                    .put("subBusiness", "facard")
                    .put("business", "wallet")
                    .report();

        } else {
            ReportUtil.build("wallet_jump_to_refuel_list_from_fa")
                    .log("facard jump to refuel list")
                    .report();
            ReportUtil.build("wallet_jump_to_refuel_list_from_fa")
                    .toAnalytics()
                    .withContext(activity)
                    .put("subBusiness", "facard")
                    .put("business", "wallet")
                    .report();
        }

    }

    /**
     * 获取实际跳转后的H5页面地址
     *
     * @param uri 跳转URL
     * @return 格式化结果
     */
    public static String getJumpUrl(Uri uri) {
        String url = uri.toString();
        int index = url.indexOf("url=");
        if (index < 0) {
            // An empty string, not null, so the isEmpty check in jumpToRefuelNormal stops the
            // jump.
            return "";
        }
        return url.substring(index + 4);
    }

    /**
     * 从DIC获取基础跳转
     */
    public static void getRefuelUrlByDic() {
        // Cleared first, so a missing or unparsable config leaves both fields empty instead of
        // keeping an earlier jump's URLs.
        sRefuelUrl = "";
        sRefuelListUrl = "";
        //从 dic获取url
        String refuelUrlByDic = GetDicUtil.getDicValue("RefuelDic", "RefuelFilterCondition");
        if (TextUtils.isEmpty(refuelUrlByDic)) {
            LogC.info(TAG, "getRefuelUrlByDic json is null");
        }
        try {
            // The config is a JSON object; optString yields an empty string for a missing key,
            // which doJumpFromFa treats as a failure.
            JSONObject jsObj = new JSONObject(refuelUrlByDic);
            sRefuelUrl = jsObj.optString("jumpUrl");
            sRefuelListUrl = jsObj.optString("jumpToListUrl");
        } catch (JSONException jsException) {
            LogC.logError(TAG, "getRefuelUrlByDic JSONException ", false);
        }
    }

    /**
     * 上报点击普通通知
     *
     * @param activity activity
     * @param intent   intent
     */
    public static void reportCommonNotificationClick(Activity activity, Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String beaconId = safeIntent.getStringExtra("beaconId");
        // Reporting happens only when the intent has a non-empty beaconId extra; otherwise this
        // method sends nothing.
        if (!TextUtils.isEmpty(beaconId)) {
            ReportUtil.build("wallet_click_common_notification")
                    .log("click common notification beaconId = " + beaconId + " isLock " + safeIntent.getBooleanExtra("isLock", false))
                    .report();
            // isLock defaults to false when the extra is absent and is sent as the text "true" or
            // "false"; subBusiness and business are copied from the extras as they are.
            ReportUtil.build("wallet_click_common_notification")
                    .toAnalytics()
                    .withContext(activity)
                    .put("beaconId", beaconId)
                    .put("subBusiness", safeIntent.getStringExtra("subBusiness"))
                    .put("business", safeIntent.getStringExtra("business"))
                    .put("isLock", safeIntent.getBooleanExtra("isLock", false) + "")
                    .report();
        }
    }
}
