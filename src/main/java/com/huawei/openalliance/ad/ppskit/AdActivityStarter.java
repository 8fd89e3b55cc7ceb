/*
 * Builds explicit intents that open the in-app ad screen or the transparency statement screen,
 * copying fields from a content record or ad content data into named extras. startAdActivity
 * stores a GlobalShareData for the content before launching. It then uses startActivityForResult
 * when the context is an Activity, and otherwise a plain start with the new-task flags. Failures
 * in the launch methods are caught and logged rather than rethrown.
 */
package com.huawei.openalliance.ad.ppskit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.activity.InnerPPSActivity;
import com.huawei.openalliance.ad.ppskit.activity.SafeIntent;
import com.huawei.openalliance.ad.ppskit.activity.TransparencyStatementActivity;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.GlobalShareData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.constant.PpsKitConstants;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.linked.sync.LinkedAdConfig;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils;

public class AdActivityStarter {
    /**
     * Passed to startActivityForResult, so it applies only when the caller's context is an
     * Activity.
     */
    private static final int REQUEST_CODE = 1;
    private static final String TAG = "ActivityStarter";

    /**
     * Every extra is set before the launch, so the started screen reads the whole record from the
     * intent. The content id, SDK version and caller package are also placed in the shared store
     * through GlobalShareData. A null record or context fails inside the try and is only logged.
     */
    public static void startAdActivity(Context context, ContentRecord contentRecord, String sdkVersion, boolean needAppDownload, LinkedAdConfig linkedAdConfig, boolean forceNewTask) {
        try {
            Intent intent = new Intent(context, InnerPPSActivity.class);
            GlobalShareData globalShareData = new GlobalShareData(contentRecord.getContentId(), sdkVersion, contentRecord.getCallerPackageName(), false);
            intent.putExtra("content_id", contentRecord.getContentId());
            intent.putExtra("sdk_version", sdkVersion);
            intent.putExtra("caller_package_name", contentRecord.getCallerPackageName());
            intent.putExtra("need_app_download", needAppDownload);
            intent.putExtra("request_id", contentRecord.getRequestId());
            intent.putExtra("show_id", contentRecord.getShowId());
            intent.putExtra("custom_data_key", contentRecord.getCustomData());
            intent.putExtra("user_id_key", contentRecord.getUserId());
            intent.putExtra("slotid", contentRecord.getSlotId());
            intent.putExtra("apiVer", contentRecord.getApiVer());
            intent.putExtra("templateId", contentRecord.getTemplateId());
            // This extra is true if the record asks for a new task, the context is not an
            // Activity, or forceNewTask is set. The intent flag below is added only for the last
            // two cases, so a record's request alone changes the extra but not the intent flags.
            intent.putExtra("add_flag_activity_new_task", contentRecord.isAddFlagActivityNewTask() || !(context instanceof Activity) || forceNewTask);
            putApkInfoExtras(intent, contentRecord);
            // A context that is not an Activity has no task to start into, so it needs the
            // new-task flag; forceNewTask adds it even when starting from an Activity.
            if (!(context instanceof Activity) || forceNewTask) {
                // FLAG_ACTIVITY_NEW_TASK | 0x80000
                intent.addFlags(268959744);
            }
            AppInfo appInfo = contentRecord.getAppInfo();
            if (appInfo != null) {
                intent.putExtra("unique_id", appInfo.getUniqueId());
            }
            parseLinkedAdConfig(intent, linkedAdConfig);
            // The extra is written only when the splash type is exactly 1; for any other value it
            // is absent and the receiver sees its default.
            if (1 == contentRecord.getSplashType()) {
                intent.putExtra("splash_type", 1);
            }
            // The data is saved before the start call, so if the launch then throws, the saved
            // entry is left in place.
            GlobalShareDataStore.save(globalShareData);
            intent.setClipData(PpsKitConstants.plainClipData);
            // For an Activity, the result comes back to that Activity's onActivityResult with
            // request code 1.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // Only the exception class name reaches the info log; the message and stack go through
            // printException.
            AdLogger.printException(3, e);
            AdLogger.info(TAG, "startAdActivity error, %s", e.getClass().getSimpleName());
        }
    }

    /**
     * Returns false for a null context or data, or when the launch throws, and true once
     * startActivity returns. No result is requested, so nothing comes back to the caller.
     */
    public static boolean startTransparencyActivity(Context context, AdContentData adContentData) {
        if (context == null || adContentData == null) {
            return false;
        }
        try {
            AdLogger.info(TAG, "start transparency activity start.");
            SafeIntent safeIntent = new SafeIntent(new Intent(context, TransparencyStatementActivity.class));
            safeIntent.putExtra("dsa_url", adContentData.getDsaUrl());
            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(safeIntent);
            return true;
        } catch (Throwable e) {
            AdLogger.warn(TAG, "start transparency err: %s", e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Same flow as the AdContentData overload, but reads the dsa_url value from a ContentRecord.
     */
    public static boolean startTransparencyActivity(Context context, ContentRecord contentRecord) {
        if (context == null || contentRecord == null) {
            return false;
        }
        try {
            AdLogger.info(TAG, "start transparency activity start.");
            SafeIntent safeIntent = new SafeIntent(new Intent(context, TransparencyStatementActivity.class));
            safeIntent.putExtra("dsa_url", contentRecord.getDsaUrl());
            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(safeIntent);
            return true;
        } catch (Throwable e) {
            AdLogger.warn(TAG, "start transparency err: %s", e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Copies the five linked-video settings into extras. When either argument is null nothing is
     * added, and the screen gets no linked extras.
     */
    private static void parseLinkedAdConfig(Intent intent, LinkedAdConfig linkedAdConfig) {
        AdLogger.debug(TAG, "parseLinkedAdConfig");
        if (intent != null && linkedAdConfig != null) {
            intent.putExtra("linked_custom_linked_video_mode", linkedAdConfig.getLinkedVideoMode());
            intent.putExtra("linked_custom_show_id", linkedAdConfig.getShowId());
            intent.putExtra("linked_custom_video_progress", linkedAdConfig.getVideoProgress());
            intent.putExtra("linked_custom_return_ad_direct", linkedAdConfig.getReturnAdDirect());
            intent.putExtra("linked_custom_mute_state", linkedAdConfig.getMuteState());
        }
    }

    /**
     * Both button texts pass through StringUtils.normalize. When the meta data or its apk info is
     * missing, both extras are omitted.
     */
    private static void putApkInfoExtras(Intent intent, ContentRecord contentRecord) {
        MetaData metaData = contentRecord.getMetaData();
        if (metaData != null) {
            ApkInfo apkInfo = metaData.getApkInfo();
            if (apkInfo != null) {
                intent.putExtra("dlBtnText", StringUtils.normalize(apkInfo.getDlBtnText()));
                intent.putExtra("afDlBtnText", StringUtils.normalize(apkInfo.getAfDlBtnText()));
            }
        }
    }
}
