/*
 * Stores each delay as a sum under the source path plus a count under "count::" + path, and
 * derives the average from the two.
 */
package com.huawei.hvi.ability.util.analyze;

import android.util.Pair;

final class DelayAnalyzeConcentrator extends AnalyzeConcentrator {
    void recordDelay(String analyzerName, String sourceNpath, long delay) {
        record(analyzerName, sourceNpath, delay, "count::" + sourceNpath, 1);
    }

    // 获取平均时延
    long getAverageDelay(String analyzerName, String sourceNpath) {
        Pair<Long, Long> values = query(analyzerName, sourceNpath, "count::" + sourceNpath);
        if (values == null || values.first == null || values.second == null) {
            return -1;
        }
        // Integer division: delays 250 and 301 give 551 / 2 = 275.
        return values.first / values.second;
    }
}
