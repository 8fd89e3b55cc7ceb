/*
 * Keeps the newest service notices, at most two, as JSON stored through HuaweiCardSPUtil's
 * encrypted string calls. updateCache either merges new notices ahead of the stored ones or
 * replaces them, and saveNotices trims the result. The static cachedLatestId holds the first
 * notice ID of the last successful save, which lets merge calls skip unchanged data. It lives only
 * in memory and starts out null after a restart.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.redirection;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoticeUpdateCache {
    public static final String TAG = "NoticeUpdateCache";
    public static final int TYPE_MERGE = 1;
    public static final int TYPE_REPLACE = 2;
    public static final int MAX_CACHE_SIZE = 2;
    public static String cachedLatestId;

    public static void updateCache(int type, Context context, List<NotificationVo> newNotices) {
        if (context == null || newNotices == null || newNotices.size() == 0) {
            return;
        }
        String latestNoticeId = newNotices.get(0).getNotificationId();
        // The literals 1 and 2 match TYPE_MERGE and TYPE_REPLACE. Any other type saves nothing and
        // leaves cachedLatestId as it was. Replace mode skips the same-ID shortcut and always
        // rewrites.
        if (type == 1 && TextUtils.equals(latestNoticeId, cachedLatestId)) {
            LogHuaweiCard.info(TAG, "notice cache is latest", false);
            return;
        }
        boolean result = false;
        if (type == 1) {
            ArrayList<NotificationVo> oldNotices = getCachedNotices(context);
            // newNotices is copied because mergeAndSave and saveNotices modify the list they
            // receive.
            result = mergeAndSave(context, oldNotices, new ArrayList<>(newNotices));
        } else if (type == 2) {
            result = saveNotices(context, new ArrayList<>(newNotices));
        } else {
            LogHuaweiCard.info(TAG, "do nothings", false);
        }
        if (result) {
            cachedLatestId = latestNoticeId;
        }
    }

    public static ArrayList<NotificationVo> getCachedNotices(Context context) {
        ArrayList<NotificationVo> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        // Missing data, a JSON syntax error or an empty array all yield an empty list, never null.
        String oldNoticeData = HuaweiCardSPUtil.getInstance(context).getDecryptedString(
                "huawei_card_notice_list_cache", "");

        NotificationVo[] oldNoticeList = null;
        try {
            oldNoticeList = new Gson().fromJson(oldNoticeData, NotificationVo[].class);
        } catch (JsonSyntaxException e1) {
            LogHuaweiCard.info(TAG, "JsonSyntaxException is exception", false);
        }
        if (oldNoticeList != null && oldNoticeList.length > 0) {
            list.addAll(Arrays.asList(oldNoticeList));
        }
        return list;
    }

    /**
     * Example: stored [A, B] and new [B, C]. B is removed from the copy, leaving [A]; new becomes
     * [B, C, A] and is saved as [B, C]. New notices win over stored ones with the same ID.
     */
    public static boolean mergeAndSave(Context context, List<NotificationVo> oldNotices, List<NotificationVo> newNotices) {
        List<NotificationVo> list = new ArrayList<>(oldNotices);
        for (NotificationVo old : oldNotices) {
            for (NotificationVo notice : newNotices) {
                if (TextUtils.equals(notice.getNotificationId(), old.getNotificationId())) {
                    list.remove(old);
                    break;
                }
            }
        }
        newNotices.addAll(list);
        return saveNotices(context, newNotices);
    }

    public static boolean saveNotices(Context context, @NonNull List<NotificationVo> notices) {
        // Only the first two notices are kept in the cache.
        for (int i = notices.size() - 1; i >= 2; i--) {
            notices.remove(i);
        }
        String noticeData = new Gson().toJson(notices);
        // A null context returns false without writing, so updateCache keeps its previous
        // cachedLatestId.
        if (context == null) {
            return false;
        }
        HuaweiCardSPUtil.getInstance(context)
                .putEncryptedString("huawei_card_notice_list_cache", noticeData);
        return true;
    }
}
