/*
 * Builds and sends fund BI events, and keeps the referral traffic that came with an external
 * entry. saveReferralTraffic filters launch parameters and, if any survive, stores them as
 * BusinessBiInfo in BusinessBiManager with the external flag set. The report helpers build a
 * parameter map and pass it through reportBusinessBi, reportBusinessBiDefault and
 * reportBusinessBiFull. These append the five referral fields, taken from the saved info when the
 * external flag is set and as empty strings otherwise. sendBusinessBi then adds the request, page
 * and action ids and hands the map to WalletReportUtil.
 */
package com.huawei.wallet.business.fund.bi;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessBiUtil {
    public static final String TAG = "BusinessBiUtil";

    /**
     * Matches any run of ASCII letters, digits and underscores; String.matches checks it against
     * the whole value.
     */
    public static final String PARAM_PATTERN = "[0-9A-Za-z_]*";

    /**
     * Values longer than this many characters are rejected; a value of exactly 100 characters
     * passes.
     */
    public static final int MAX_PARAM_LENGTH = 100;

    /**
     * Keeps only the five referral keys and drops every other entry. The first four must pass
     * isLegalParam, while extend only has to fit the length limit. Null values pass both checks
     * and are kept. For example, {source=app_1, extend=<150 chars>, foo=x} yields {source=app_1}.
     * The result follows the iteration order of params, and params must not be null.
     */
    public static LinkedHashMap<String, String> filterReportParams(Map<String, String> params) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        List<String> paramList = Arrays.asList(BusinessBiCommonConstant.ReferralTrafficConstant.ACTIVITY_CODE,
                BusinessBiCommonConstant.ReferralTrafficConstant.SOURCE,
                BusinessBiCommonConstant.ReferralTrafficConstant.MAIN_CHANNEL,
                BusinessBiCommonConstant.ReferralTrafficConstant.SUB_CHANNEL);
        List<String> listContent = Arrays.asList(BusinessBiCommonConstant.ReferralTrafficConstant.EXTEND);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (paramList.contains(entry.getKey())) {
                if (isLegalParam(entry.getValue())) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            } else if (listContent.contains(entry.getKey()) && !isOversizeParam(entry.getValue())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }

        return linkedHashMap;
    }

    /**
     * True when at least one of the five arguments is null; empty strings count as present.
     */
    public static boolean isAnyNull(String param1, String param2, String param3, String param4, String param5) {
        if (param1 == null || param2 == null || param3 == null || param4 == null || param5 == null) {
            return true;
        }
        return false;
    }

    /**
     * Null counts as legal, so an absent value is kept. Any other value must be at most 100
     * characters and match PARAM_PATTERN in full. For example, "a-b" fails on the hyphen and logs
     * an info line.
     */
    public static boolean isLegalParam(String param) {
        if (param == null) {
            return true;
        } else if (isOversizeParam(param)) {
            return false;
        } else {
            if (param.matches(PARAM_PATTERN)) {
                return true;
            } else {
                LogFund.info(TAG, " isParamLegal, param Contains IllegalCharacter", false);
                return false;
            }
        }
    }

    /**
     * Only non-null strings longer than MAX_PARAM_LENGTH count as oversize, and each such case
     * logs the limit and the actual length.
     */
    public static boolean isOversizeParam(String param) {
        if (param == null) {
            return false;
        } else if (param.length() > MAX_PARAM_LENGTH) {
            LogFund.info(TAG, " isParamIllegal, param is oversize" + ", paramLengthLimit = "
                    + MAX_PARAM_LENGTH + ", paramLength = "
                    + param.length(), false);
            return true;
        } else {
            return false;
        }
    }

    public static void reportBankListPopup(Context context, String pageId) {
        // The returned list is iterated directly, so it must not be null.
        List<FundOrganEntity> fundOrganEntityList = FundOrganSpUtil.getOrganList();
        // true only when every organ already has an account
        boolean isOpenAccount = true;
        Iterator<FundOrganEntity> iterator = fundOrganEntityList.iterator();
        // The loop stops at the first organ without an account; an empty list leaves isOpenAccount
        // true.
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            FundOrganEntity fundOrganEntity = iterator.next();
            if (!fundOrganEntity.isAccountExist()) {
                isOpenAccount = false;
                break;
            }
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.IS_OPEN_ACCOUNT,
                String.valueOf(isOpenAccount));
        reportBusinessBi(context, pageId, FundBiReportKey.ActionId.BANK_LIST_POPUP, linkedHashMap);
    }

    /**
     * For example, resultCode -1 is reported as "-1", together with the bank id that
     * reportCurrentBankWithMap adds.
     */
    public static void reportOpenChange(Context context, String pageId, int resultCode) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.RESULT_CODE,
                String.valueOf(resultCode));
        reportCurrentBankWithMap(context, pageId, FundBiReportKey.ActionId.PAY_CHANGE_OPEN, linkedHashMap);
    }

    public static void reportSignChange(Context context, String pageId, int resultCode) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.RESULT_CODE,
                String.valueOf(resultCode));
        reportCurrentBankWithMap(context, pageId, FundBiReportKey.ActionId.PAY_CHANGE_SIGN, linkedHashMap);
    }

    /**
     * The bank id is read from the current_organ_id preference, with "" passed as the default.
     */
    public static void reportCurrentBank(Context context, String pageId, String actionId) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.BANK_ID,
                FundSharedPreferencesUtil.getString("current_organ_id", ""));
        reportBusinessBi(context, pageId, actionId, linkedHashMap);
    }

    /**
     * Adds bankId to the caller's map in place, overwriting any bankId already there, so the map
     * must not be null.
     */
    public static void reportCurrentBankWithMap(Context context, String pageId, String actionId,
                                                LinkedHashMap<String, String> linkedHashMap) {
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.BANK_ID,
                FundSharedPreferencesUtil.getString("current_organ_id", ""));
        reportBusinessBi(context, pageId, actionId, linkedHashMap);
    }

    /**
     * Shortcut that always attaches referral traffic and passes no request id.
     */
    public static void reportBusinessBi(Context context, String pageId, String actionId,
                                        LinkedHashMap<String, String> linkedHashMap) {
        reportBusinessBiDefault(context, pageId, actionId, linkedHashMap, true);
    }

    /**
     * A null map is replaced by a new one. Otherwise the caller's map is filled in place and is
     * the same map that gets sent, so it ends up holding the referral and id entries too.
     */
    public static void reportBusinessBiFull(Context context, String requestId, String pageId, String actionId,
                                            LinkedHashMap<String, String> linkedHashMap, boolean isNeedExternal) {
        LinkedHashMap<String, String> reportParams;

        if (linkedHashMap == null) {
            reportParams = new LinkedHashMap<>();
        } else {
            reportParams = linkedHashMap;
        }
        LogFund.debug(TAG, "reportBusinessBi current isNeedExternal is " + isNeedExternal, false);
        // When isNeedExternal is false, the map is sent with no referral keys at all, rather than
        // with blank ones.
        if (isNeedExternal) {
            reportParams = attachReferralTraffic(reportParams);
        }
        sendBusinessBi(context, requestId, pageId, actionId, reportParams);
    }

    public static void reportBusinessBiDefault(Context context, String pageId, String actionId,
                                               LinkedHashMap<String, String> linkedHashMap, boolean isNeedExternal) {
        // The empty request id makes sendBusinessBi skip the requestId entry.
        reportBusinessBiFull(context, "", pageId, actionId, linkedHashMap, isNeedExternal);
    }

    public static void sendBusinessBi(Context context, String requestId, String pageId, String actionId,
                                      LinkedHashMap<String, String> linkedHashMap) {
        // A null context drops the event silently; apart from this check the context is not used.
        if (context == null) {
            return;
        }
        // Each id is added only when it is non-empty, and it overwrites any entry with the same
        // key. A non-empty pageId here therefore replaces a pageId the caller already put in, such
        // as the one reportPromotionPage sets.
        if (!TextUtils.isEmpty(requestId)) {
            linkedHashMap.put(BusinessBiCommonConstant.CommonConstant.REQUEST_ID, requestId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            linkedHashMap.put(BusinessBiCommonConstant.CommonConstant.PAGE_ID, pageId);
        }
        if (!TextUtils.isEmpty(actionId)) {
            linkedHashMap.put(BusinessBiCommonConstant.CommonConstant.ACTION_ID, actionId);
        }
        // actionId serves as the event id as well as a map entry.
        WalletReportUtil.reportBIEvent(actionId, linkedHashMap);
    }

    public static void reportOpenFundFrom(Context context, String pageId, String channelName, String bankId) {
        BusinessBiInfo businessBiInfo;
        String fromChannel = channelName;
        // Without a channel name, the source is built from the saved info as pageId_subChannel,
        // for example page1_banner. It is empty when no info is saved, and a null part appears as
        // the text null.
        if (TextUtils.isEmpty(fromChannel)) {
            StringBuilder sb = new StringBuilder();
            if (BusinessBiManager.getInstance().getInfo() != null) {
                businessBiInfo = BusinessBiManager.getInstance().getInfo();
            } else {
                businessBiInfo = null;
            }
            fromChannel = sb.append(businessBiInfo != null ? businessBiInfo.getPageId() + "_" + businessBiInfo.getSubChannel() : "").toString();
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.OPEN_FUND_FROM, fromChannel);
        // A missing bank id falls back to the cached organ id.
        if (TextUtils.isEmpty(bankId)) {
            bankId = FundOrganSpUtil.getCachedOrganId();
        }
        linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.BANK_ID, bankId);
        reportBusinessBi(context, pageId, FundBiReportKey.ActionId.PRODUCT_OPEN_FROM, linkedHashMap);
    }

    public static void reportPromotionPage(Context context, String pageId, PromotionInfo promotionInfo) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The promotion's title, description, url and icon are reported as bankId, activityId,
        // productId and pageId. A null promotion reports only the referral and id fields.
        if (promotionInfo != null) {
            linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.BANK_ID, promotionInfo.getTitle());
            linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.ACTIVITY_ID,
                    promotionInfo.getDescription());
            linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.PRODUCT_ID, promotionInfo.getUrl());
            linkedHashMap.put(BusinessBiCommonConstant.FundReportConstant.PAGE_ID, promotionInfo.getIcon());
        }
        reportBusinessBi(context, pageId, FundBiReportKey.ActionId.PROMOTION_PAGE_FROM, linkedHashMap);
    }

    /**
     * Changes and returns the given map; the external flag decides between the saved info and
     * blanks.
     */
    public static LinkedHashMap<String, String> attachReferralTraffic(
            LinkedHashMap<String, String> linkedHashMap) {
        boolean isFromExternal = BusinessBiManager.getInstance().isFromExternal();
        LogFund.debug(TAG, "reportReferralTrafficBusiness current fromExternal is " + isFromExternal, false);
        if (isFromExternal) {
            // If the flag is set but no info was saved, no referral keys are added.
            return fillReferralTrafficFromInfo(linkedHashMap);
        }
        return fillBlankReferralTraffic(linkedHashMap);
    }

    /**
     * Builds a new map instead of filling one: the given values when external, and five empty
     * strings otherwise.
     */
    public static LinkedHashMap<String, String> buildReferralTraffic(boolean isFromExternal, String activityCode,
                                                                     String source, String mainChannel,
                                                                     String subChannel, String extend) {
        if (isFromExternal) {
            return createReferralTraffic(activityCode, source, mainChannel, subChannel, extend);
        }
        return blankReferralTraffic();
    }

    /**
     * Returns a new map holding the saved info's five fields, or an empty map when no info is
     * saved.
     */
    public static LinkedHashMap<String, String> defaultReferralTraffic() {
        return fillReferralTrafficFromInfo(null);
    }

    public static LinkedHashMap<String, String> createReferralTraffic(String activityCode, String source,
                                                                      String mainChannel, String subChannel,
                                                                      String extend) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // Any null argument discards all five values and falls back to the saved info instead, so
        // absent fields must be passed as empty strings to be kept.
        if (isAnyNull(activityCode, source, mainChannel, subChannel, extend)) {
            return defaultReferralTraffic();
        }
        linkedHashMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.ACTIVITY_CODE, activityCode);
        linkedHashMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.SOURCE, source);
        linkedHashMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.MAIN_CHANNEL, mainChannel);
        linkedHashMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.SUB_CHANNEL, subChannel);
        linkedHashMap.put(BusinessBiCommonConstant.ReferralTrafficConstant.EXTEND, extend);
        return linkedHashMap;
    }

    /**
     * Overwrites all five referral keys with the saved values, which may be null. With no saved
     * info, the map is returned unchanged.
     */
    public static LinkedHashMap<String, String> fillReferralTrafficFromInfo(
            LinkedHashMap<String, String> linkedHashMap) {
        LinkedHashMap<String, String> result;
        if (linkedHashMap == null) {
            result = new LinkedHashMap<>();
        } else {
            result = linkedHashMap;
        }
        BusinessBiInfo businessBiInfo = BusinessBiManager.getInstance().getInfo();
        if (businessBiInfo != null) {
            result.put(BusinessBiCommonConstant.ReferralTrafficConstant.ACTIVITY_CODE,
                    businessBiInfo.getActivityCode());
            result.put(BusinessBiCommonConstant.ReferralTrafficConstant.SOURCE, businessBiInfo.getSource());
            result.put(BusinessBiCommonConstant.ReferralTrafficConstant.MAIN_CHANNEL,
                    businessBiInfo.getMainChannel());
            result.put(BusinessBiCommonConstant.ReferralTrafficConstant.SUB_CHANNEL,
                    businessBiInfo.getSubChannel());
            result.put(BusinessBiCommonConstant.ReferralTrafficConstant.EXTEND, businessBiInfo.getExtend());
        }
        return result;
    }

    public static LinkedHashMap<String, String> blankReferralTraffic() {
        return fillBlankReferralTraffic(null);
    }

    /**
     * Writes empty strings for all five keys, giving events from a non-external entry the same key
     * set as external ones.
     */
    public static LinkedHashMap<String, String> fillBlankReferralTraffic(
            LinkedHashMap<String, String> linkedHashMap) {
        LinkedHashMap<String, String> result;
        if (linkedHashMap == null) {
            result = new LinkedHashMap<>();
        } else {
            result = linkedHashMap;
        }
        result.put(BusinessBiCommonConstant.ReferralTrafficConstant.ACTIVITY_CODE, "");
        result.put(BusinessBiCommonConstant.ReferralTrafficConstant.SOURCE, "");
        result.put(BusinessBiCommonConstant.ReferralTrafficConstant.MAIN_CHANNEL, "");
        result.put(BusinessBiCommonConstant.ReferralTrafficConstant.SUB_CHANNEL, "");
        result.put(BusinessBiCommonConstant.ReferralTrafficConstant.EXTEND, "");
        return result;
    }

    /**
     * Filtering decides the external flag, and a key present with a null value still counts. If no
     * referral key survives, the flag is cleared but the previously saved info is kept, not
     * removed. For example, {source=app_1} sets the flag and saves info with only source and
     * pageId filled.
     */
    public static void saveReferralTraffic(String pageId, Map<String, String> params) {
        LinkedHashMap<String, String> linkedHashMap = filterReportParams(params);
        boolean isFromExternal = !linkedHashMap.isEmpty();
        BusinessBiManager.getInstance().setFromExternal(isFromExternal);
        if (isFromExternal) {
            BusinessBiInfo businessBiInfo = new BusinessBiInfo();
            businessBiInfo.setPageId(pageId);
            businessBiInfo.setActivityCode(
                    linkedHashMap.get(BusinessBiCommonConstant.ReferralTrafficConstant.ACTIVITY_CODE));
            businessBiInfo.setSource(linkedHashMap.get(BusinessBiCommonConstant.ReferralTrafficConstant.SOURCE));
            businessBiInfo
                    .setMainChannel(linkedHashMap.get(BusinessBiCommonConstant.ReferralTrafficConstant.MAIN_CHANNEL));
            businessBiInfo
                    .setSubChannel(linkedHashMap.get(BusinessBiCommonConstant.ReferralTrafficConstant.SUB_CHANNEL));
            businessBiInfo.setExtend(linkedHashMap.get(BusinessBiCommonConstant.ReferralTrafficConstant.EXTEND));

            // Replaces any previously saved info as a whole.
            BusinessBiManager.getInstance().setInfo(businessBiInfo);
        }
    }
}
