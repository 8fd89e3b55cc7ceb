/*
 * Builds ordered string maps of BI report fields and hands them to WalletReportUtil.reportBIEvent.
 * Referral fields come from one of two places: when BusinessBiManager's fromExternal flag is set
 * they are copied from its stored BusinessBiInfo, and otherwise fixed default values are written.
 * reportBusinessBi is the main path: it optionally adds referral fields, then sendBusinessBi
 * appends the non-empty request, page and action ids and reports under the action id. The helpers
 * write into the map they are given, so a caller's map is changed in place.
 */
package com.huawei.wallet.business.insurance.bi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;

/**
 * BusinessBI工具类
 *
 */
public class BusinessBiUtil {

    public static final String logTag = BusinessBiUtil.class.getSimpleName();

    /**
     * 产生BI数据上报的营销信息字段
     *
     * @param paramsMap 若为 null 则按照规则 内部生成 待上送的字段
     * @return 待上送的字段
     */
    public static LinkedHashMap<String, String> reportReferralTrafficBusiness(LinkedHashMap<String, String> paramsMap) {

        // The flag is read on every call, so a change in BusinessBiManager applies to the next
        // report.
        boolean isReferraling = BusinessBiManager.getInstance().isFromExternal();
        LogInsurance.logVerboseMessage(logTag, "reportReferralTrafficBusiness current fromExternal is " + isReferraling);

        if (isReferraling) {
            // Both branches write into paramsMap and return it. A null paramsMap gets a new map
            // instead.
            return fillFromBiInfo(paramsMap);
        } else {
            return fillDefaultReferralTraffic(paramsMap);
        }
    }

    /**
     * 只带营销 信息的 埋点
     *
     * @param context         context
     * @param requestId       requestId
     * @param pageId          pageId
     * @param actionId        actionId
     * @param params          params
     * @param isReportManager 是否附加营销信息
     */
    public static void reportBusinessBi(Context context, String requestId, String pageId, String actionId, LinkedHashMap<String, String> params, boolean isReportManager) {
        if (params == null) {
            // Guarantees a non-null map, because sendBusinessBi puts into it without a null check.
            params = new LinkedHashMap<>();
        }
        LogInsurance.logVerboseMessage(logTag, "reportBusinessBi current isNeedExternal is " + isReportManager);
        // With isReportManager false, the caller's params go out with only the id keys added.
        sendBusinessBi(context, requestId, pageId, actionId, isReportManager ? reportReferralTrafficBusiness(params) : params);
    }

    public static void reportBusinessBiWithoutRequestId(Context context, String pageId, String actionId, LinkedHashMap<String, String> params, boolean isAddQ) {
        // The empty requestId makes sendBusinessBi skip the requestId key. isAddQ is passed on as
        // the referral switch.
        reportBusinessBi(context, "", pageId, actionId, params, isAddQ);
    }


    public static void reportOpenProduct(String productId, String productChannel, String promotionSource) {
        // Sent directly, without referral fields, ids or a context check. Null arguments are
        // stored as null values.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("productId", productId);
        paramsMap.put("productChannel", productChannel);
        paramsMap.put("promotionSource", promotionSource);
        WalletReportUtil.reportBIEvent(InsuranceBIReportKey.openProductEvent, paramsMap);
    }

    /**
     * 营销信息字段
     *
     * @return 营销信息字段
     */
    public static LinkedHashMap<String, String> getReferralTraffic(boolean fromExternal, String activityCode,
                                                                   String source, String mainChannel, String subChannel, String extend) {
        // Unlike reportReferralTrafficBusiness, the caller's fromExternal decides here rather than
        // the manager's flag. Every branch returns a new map.
        if (fromExternal) {
            return buildReferralTraffic(activityCode, source, mainChannel, subChannel, extend);
        } else {
            return getDefaultReferralTraffic();
        }
    }

    public static void sendBusinessBi(Context context, String requestId, String pageId, String actionId, LinkedHashMap<String, String> paramsMap) {
        // A null context sends nothing. The context is not otherwise used.
        if (context == null) {
            return;
        }
        // put replaces a value already under the key but keeps its original position in the
        // ordered map. Null or empty ids are skipped.
        if (!TextUtils.isEmpty(requestId)) {
            paramsMap.put(BusinessBiCommonConstant.CommonConstant.requestIdKey, requestId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            paramsMap.put(BusinessBiCommonConstant.CommonConstant.pageIdKey, pageId);
        }
        if (!TextUtils.isEmpty(actionId)) {
            paramsMap.put(BusinessBiCommonConstant.CommonConstant.actionIdKey, actionId);
        }
        // The action id doubles as the event name, so an empty actionId still reaches
        // reportBIEvent, just without an actionId key in the map.
        WalletReportUtil.reportBIEvent(actionId, paramsMap);
    }

    public static LinkedHashMap<String, String> fillFromBiInfo(LinkedHashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<>();
        }
        BusinessBiInfo businessBiInfo = BusinessBiManager.getInstance().getInfo();
        // With no stored info the map comes back unchanged, possibly empty. Stored null fields are
        // copied as null values.
        if (businessBiInfo != null) {
            paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.activityCodeKey, businessBiInfo.getActivityCode());
            paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.sourceKey, businessBiInfo.getSource());
            paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.mainChannelKey, businessBiInfo.getMainChannel());
            paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.subChannelKey, businessBiInfo.getSubChannel());
            paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.extendKey, businessBiInfo.getExtend());
        }
        return paramsMap;
    }

    public static boolean hasNullArgument(String activityCode, String source, String mainChannel, String subChannel, String extend) {
        // Only null counts as missing; empty strings pass. For example, extend "" with the other
        // four set still builds the map from the arguments.
        return activityCode == null
                || source == null
                || mainChannel == null
                || subChannel == null
                || extend == null;
    }

    public static LinkedHashMap<String, String> getBiInfoReferralTraffic() {
        return fillFromBiInfo(null);
    }

    public static LinkedHashMap<String, String> buildReferralTraffic(String activityCode, String source,
                                                                      String mainChannel, String subChannel, String extend) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // If any argument is null, none of them is used. The whole set comes from the manager's
        // stored info instead, even when four are given.
        if (hasNullArgument(activityCode, source, mainChannel, subChannel, extend)) {
            //如果部分参数为空 直接使用存于manager的信息
            return getBiInfoReferralTraffic();
        }
        params.put(BusinessBiCommonConstant.ReferralTrafficConstant.activityCodeKey, activityCode);
        params.put(BusinessBiCommonConstant.ReferralTrafficConstant.sourceKey, source);
        params.put(BusinessBiCommonConstant.ReferralTrafficConstant.mainChannelKey, mainChannel);
        params.put(BusinessBiCommonConstant.ReferralTrafficConstant.subChannelKey, subChannel);
        params.put(BusinessBiCommonConstant.ReferralTrafficConstant.extendKey, extend);
        return params;
    }

    public static LinkedHashMap<String, String> getDefaultReferralTraffic() {
        return fillDefaultReferralTraffic(null);
    }

    /**
     * Existing referral keys in paramsMap are overwritten with fixed defaults, and extend becomes
     * an empty string. Other keys are kept.
     */
    public static LinkedHashMap<String, String> fillDefaultReferralTraffic(LinkedHashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new LinkedHashMap<>();
        }
        // 默认营销信息
        paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.activityCodeKey, "10000001");
        paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.sourceKey, "1");
        paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.mainChannelKey, "wallet");
        paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.subChannelKey, "button");
        paramsMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.extendKey, "");
        return paramsMap;
    }
}
