/*
 * Moves analysis reporting off the calling thread: each method queues a task on TaskExecutor, and
 * that task builds a new AnalysisReporter from the given context and forwards the arguments
 * unchanged.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.RedirectionMatchParam;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisReporter;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;

public class AnalysisUtil {
    public static void reportAd(Context context, RedirectionMatchParam param, String str) {
        // A null param drops the report silently, because the task needs the app id from it;
        // reportContent has no such check.
        if (param == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new AnalysisReporter(context)
                        .reportRedirectionMatch(param.getAppId(), param, str);
            }
        });
    }

    public static void reportContent(String str, Context context, Content content, int i, int i2) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new AnalysisReporter(context)
                        .reportContentEvent(str, content, i, i2);
            }
        });
    }
}
