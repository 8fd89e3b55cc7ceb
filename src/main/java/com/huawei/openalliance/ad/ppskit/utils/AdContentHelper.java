package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.CtrlExt;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.adscore.R;

import java.util.List;
import java.util.Map;

/**
 * Helpers over loaded ad content. The ad service that would cache loaded content is not rebuilt:
 * the content tasks only log what was loaded.
 */
public final class AdContentHelper {
    private static final String TAG = "AdContentHelper";

    private AdContentHelper() {
    }

    /** The app name the ad names, or null. */
    public static String getAppName(Context context, ContentRecord record, boolean useLabel) {
        MetaData metaData = record == null ? null : record.getMetaData();
        return metaData == null ? null : metaData.getAppName();
    }

    /** The text of the jump to the installed app; null when the jump is not clickable. */
    public static String getJumpText(Context context, ContentRecord record, boolean clickable) {
        String appName = getAppName(context, record, false);
        if (!clickable || context == null || TextUtils.isEmpty(appName)) {
            return null;
        }
        return context.getString(R.string.hiad_open_app, appName);
    }

    /** Logs the ads loaded per slot. */
    /** Whether the server asks for the behaviour (its code) to be reported for the content. */
    public static boolean isReportTypeMatched(CtrlExt ctrlExt, Integer behaviour) {
        if (ctrlExt == null || behaviour == null || ctrlExt.getReportTypes() == null) {
            return false;
        }
        return ctrlExt.getReportTypes().contains(String.valueOf(behaviour));
    }

    public static class ContentDataTask implements Runnable {
        private final Map<String, List<AdContentData>> contents;

        public ContentDataTask(Map<String, List<AdContentData>> contents) {
            this.contents = contents;
        }

        @Override
        public void run() {
            if (contents == null) {
                return;
            }
            for (Map.Entry<String, List<AdContentData>> entry : contents.entrySet()) {
                AdLogger.info(TAG, "slot %s: %s ads loaded", entry.getKey(),
                        entry.getValue() == null ? 0 : entry.getValue().size());
            }
        }
    }

    /** The same task under the name the interstitial requests use. */
    public static class AdContentTask extends ContentDataTask {
        public AdContentTask(Map<String, List<AdContentData>> contents) {
            super(contents);
        }
    }
}
