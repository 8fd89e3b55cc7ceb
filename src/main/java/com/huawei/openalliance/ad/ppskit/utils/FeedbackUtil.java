/*
 * Builds the JSON add-info string sent with an ad complaint, and rate-limits feedback requests.
 * getAddInfo copies fields from the stored content record into an AdditionalContext, signs that
 * context with a digest, then wraps it with the reporting package name. isThrottled and
 * recordFeedbackTime share two static timestamps: a request passes only when at least 500 ms have
 * gone since the last passing request and 1500 ms since the last recorded feedback.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.AppInfoProvider;
import com.huawei.openalliance.ad.ppskit.ContentRecordCreator;
import com.huawei.openalliance.ad.ppskit.beans.feedback.AdditionalContext;
import com.huawei.openalliance.ad.ppskit.beans.feedback.ComplainAddInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public class FeedbackUtil {

    // 距上次反馈的最小间隔
    private static final int MIN_INTERVAL_MS = 1500;

    private static final String TAG = "FeedbackUtil";

    /**
     * Time of the last isThrottled call that returned false; it starts at 0, so the first check
     * passes.
     */
    private static long lastRequestTime;

    private static long lastFeedbackTime;

    public static String getAddInfo(Context context, String slotId, String clickInfo, String contentId,
                                    int placementType) {
        try {
            ContentRecord cr = null;
            // For placement type 3 no record is looked up, so cr stays null and only the content
            // id is filled in.
            if (placementType == 3) {
                // do nothing
            } else {
                cr = ContentRecordCreator.getContentRecord(context, slotId, contentId, clickInfo);
            }
            ComplainAddInfo addInfo = new ComplainAddInfo();
            AdditionalContext adInfo = new AdditionalContext();
            Pair CheckResult = AppInfoProvider.getAppInfo(context, slotId);
            // The first element of the app-info pair is the package name; when the pair is null,
            // the current package is used instead.
            addInfo.setPkgName(CheckResult != null ? (String) CheckResult.first : ReceiverUtils.getCurrentPkg());
            // ContentRecord不为空时，填充标签信息
            fillAdditionalContext(contentId, placementType, cr, adInfo);
            // The check code digests the context before click info is set, so click info is not
            // covered by it; moving setClickInfo above this line changes the code.
            adInfo.setCheckCode(DigestUtil.digest(JsonUtils2.toJson(adInfo)));
            adInfo.setClickInfo(clickInfo);
            addInfo.setAdditionalContext(adInfo);
            AdLogger.info(TAG, "add info: %s", adInfo.toString());
            return JsonUtils2.toJson(addInfo);
        } catch (Throwable th) {
            // Any failure, including JSON or digest errors, is logged by class name only and
            // yields an empty string.
            AdLogger.info(TAG, "get add info err: %s", th.getClass().getSimpleName());
        }

        return "";
    }

    private static void fillAdditionalContext(String contentId, int placementType, ContentRecord cr,
                                              AdditionalContext adInfo) {
        adInfo.setContentId(contentId);
        if (cr != null) {
            MetaData metaData = cr.getMetaData();
            if (metaData != null && 3 != placementType) {
                if (!StringUtils2.isEmpty(metaData.getDescription())) {
                    adInfo.setDescription(StringUtils2.decode(metaData.getDescription()));
                }
                if (!CollectionUtils.isEmpty(metaData.getIndustryTags())) {
                    adInfo.setIndustryTags(metaData.getIndustryTags());
                }

                if (!CollectionUtils.isEmpty(metaData.getFilterTags())) {
                    adInfo.setFilterTags(metaData.getFilterTags());
                }
            }
            if (!(3 == placementType)
                    && !StringUtils2.isEmpty(cr.getUniqueId())) {
                adInfo.setUniqueId(cr.getUniqueId());
            }
        }
    }

    public static boolean isThrottled() {
        int showMinInterval = 500;
        // Example: the last pass was at 10000 ms and now is 10300 ms, so 300 < 500 and the call is
        // throttled, leaving lastRequestTime at 10000.
        if (Math.abs(System.currentTimeMillis() - lastRequestTime) < showMinInterval
                || Math.abs(System.currentTimeMillis() - lastFeedbackTime) < MIN_INTERVAL_MS) {
            return true;
        }
        lastRequestTime = System.currentTimeMillis();

        return false;
    }

    public static void recordFeedbackTime() {
        // Call this after a feedback is sent; for the next 1500 ms, isThrottled returns true.
        lastFeedbackTime = System.currentTimeMillis();
    }
}
