package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Ad30;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the answers to ad requests the kit makes on its own behalf (no calling app waits).
 */
public final class AdResponseHandler {
    private AdResponseHandler() {
    }

    /**
     * Picks the records to keep from an answer: every content of every slot, in the order the
     * server sent them, up to the count asked for.
     */
    public static class ResponseCallback implements ContentRecordSelector {
        private static final String TAG = "AdResponseHandler";

        private final String sdkVersion;

        private final boolean keepFallback;

        /**
         * sdkVersion: the kit version the request was made as; keepFallback: whether spare
         * (fallback) ads are kept too.
         */
        public ResponseCallback(Context context, String sdkVersion, String oaid, boolean keepFallback) {
            this.sdkVersion = sdkVersion;
            this.keepFallback = keepFallback;
        }

        @Override
        public List<ContentRecord> selectContentRecords(String packageName, AdContentRsp adContent, int count) {
            List<ContentRecord> records = new ArrayList<>();
            if (adContent == null || adContent.getAd30List() == null) {
                return records;
            }
            for (Ad30 ad30 : adContent.getAd30List()) {
                if (ad30 == null || ad30.getContents() == null) {
                    continue;
                }
                for (Content content : ad30.getContents()) {
                    if (records.size() >= count) {
                        return records;
                    }
                    ContentRecord record = ContentRecordFactory.create(null, ad30.getSlotId(), ad30.getSlotId(),
                            content, content == null ? 0 : content.getAdType(), ad30.getCacheKey());
                    if (record != null) {
                        record.setCallerPackageName(packageName);
                        records.add(record);
                    }
                }
            }
            AdLogger.debug(TAG, "%s records selected (sdk %s)", records.size(), sdkVersion);
            return records;
        }

        @Override
        public List<ContentRecord> selectFallbackRecords(String packageName, AdContentRsp adContent, int count) {
            return keepFallback ? selectContentRecords(packageName, adContent, count)
                    : Collections.<ContentRecord>emptyList();
        }
    }
}
