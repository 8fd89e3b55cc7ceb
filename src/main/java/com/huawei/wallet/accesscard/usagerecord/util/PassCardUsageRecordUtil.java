/*
 * Builds a lookup from lock id to lock name for usage-record entries, and decides from a
 * dictionary value whether usage records should be shown.
 */
package com.huawei.wallet.accesscard.usagerecord.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.ui.entity.WhiteCardLockInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Pass card usage record util.
 */
public class PassCardUsageRecordUtil {
    public static final String LOG_TAG = "PassCardUsageRecordUtil";

    public static final String USAGE_RECORD_SHOW_KEY = "UsageRecordShow";

    public static final String NO_SHOW_USAGE_RECORD_VALUE = "noShowUsageRecord";

    /**
     * Build lock name map.
     *
     * @param whiteCardLockInfoList the white card lock info list
     * @return map
     */
    public static Map<String, String> buildLockNameMap(@NonNull List<WhiteCardLockInfo> whiteCardLockInfoList) {
        Map<String, String> map = new HashMap<>();
        for (WhiteCardLockInfo whiteCardLockInfo : whiteCardLockInfoList) {
            // With duplicate lock ids, the later entry overwrites the earlier one. An empty list
            // gives an empty map.
            map.put(whiteCardLockInfo.getLockId(), whiteCardLockInfo.getLockName());
        }
        return map;
    }

    public static boolean isSupportUsageRecord(Context context) {
        // A missing dictionary entry falls back to the empty string.
        String usageRecordShow = GetDicUtil.getDicDataOrDefault("usage_record_show", USAGE_RECORD_SHOW_KEY, "");
        LogC.info(LOG_TAG, "isSupportUsageRecord usageRecordShow: " + usageRecordShow);
        // Only the exact no-show value hides usage records, so an absent or empty value counts as
        // supported.
        return !TextUtils.equals(usageRecordShow, NO_SHOW_USAGE_RECORD_VALUE);
    }
}
