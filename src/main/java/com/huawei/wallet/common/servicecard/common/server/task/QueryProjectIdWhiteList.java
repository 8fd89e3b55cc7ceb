/*
 * Keeps a process-wide cache of allowed project ids, loaded from a dictionary entry, and uses it
 * to filter pipe-separated project id strings. getProjectIdWhiteList loads the cache on first use
 * under LOCK and then filters. While the cache stays empty, the input is returned unchanged. The
 * cache is replaced as a whole map and never edited in place.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QueryProjectIdWhiteList {
    public static final String DIC_NAME = "PROJECT_ID_FILTER_LIST";

    public static final String ITEM_NAME = "project_id_white_list";

    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "QueryProjectIdWhiteList";

    /**
     * Null until the first successful load. Keys are the ids, and the values repeat them.
     */
    public static Map<String, String> projectIdWhiteMap;

    /**
     * Expects projectIdWhiteMap to be loaded, which getProjectIdWhiteList ensures before calling.
     * With allowed ids A and C, the input A|B||C keeps A| and C|, then trims the last pipe to give
     * A|C. If no id matches, the result is empty.
     */
    public static String filterProjectIds(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.k(TAG, "projectIds is empty, return");
            return "";
        }
        String[] split = str.split("\\|");
        StringBuilder sb = new StringBuilder();
        for (String projectId : split) {
            if (!TextUtils.isEmpty(projectId) && projectIdWhiteMap.containsKey(projectId)) {
                sb.append(projectId);
                sb.append("|");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        LogC.c(TAG, "getProjectIdWhiteList filter:" + sb.toString(), false);
        return sb.toString();
    }

    public static String getProjectIdWhiteList(Context context, String str) {
        if (isWhiteListEmpty()) {
            LogC.m(TAG, "getProjectIdWhiteList query begin", false);
            // The second check inside the lock means only the first waiting thread queries the
            // dictionary, and later ones see the filled map.
            synchronized (LOCK) {
                if (isWhiteListEmpty()) {
                    queryWhiteList(context);
                }
            }
        }
        if (!isWhiteListEmpty()) {
            return filterProjectIds(str);
        }
        LogC.m(TAG, "getProjectIdWhiteList sProjectIdWhiteMap is null", false);
        return str;
    }

    public static boolean isWhiteListEmpty() {
        Map<String, String> whiteMap = projectIdWhiteMap;
        return whiteMap == null || whiteMap.size() == 0;
    }

    /**
     * A blank dictionary value leaves the cache as it was, so the next getProjectIdWhiteList call
     * queries again.
     */
    public static void queryWhiteList(Context context) {
        QueryDicsRequset request = new DefaultQueryDicsRequest();
        request.setDicName(DIC_NAME);
        request.setItemName(ITEM_NAME);
        String dicsResult = GetDicUtil.getDicData(request.getDicName(), request.getItemName());
        if (!TextUtils.isEmpty(dicsResult)) {
            String[] projectIdArray = dicsResult.split("\\|");
            Map<String, String> projectIdMap = new ConcurrentHashMap<>();
            for (String projectId : projectIdArray) {
                if (!TextUtils.isEmpty(projectId)) {
                    projectIdMap.put(projectId, projectId);
                }
            }
            projectIdWhiteMap = projectIdMap;
            LogC.c(TAG, "getProjectIdWhiteList List: " + dicsResult, false);
            return;
        }
        LogC.m(TAG, "getProjectIdWhiteList List is null", false);
    }
}
