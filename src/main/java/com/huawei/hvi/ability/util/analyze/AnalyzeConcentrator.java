/*
 * Keeps running long totals per analyzer name and per node path, so a caller can add to two
 * counters in one call and later read both back as a Pair. An outer lock guards only the
 * name-to-data map, and each SpecialAnalyzerData has its own lock for its counters, so updates
 * under different analyzer names do not block each other. A name's data is created on its first
 * record and is never removed.
 */
package com.huawei.hvi.ability.util.analyze;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

class AnalyzeConcentrator {
    // 存放<分析对象名-值对象>Map
    private Map<String, SpecialAnalyzerData> analyzers = new HashMap<String, SpecialAnalyzerData>();

    // 访问analyzers数据的锁对象
    private final Object lock = new Object();

    /**
     * 记录数值
     *
     * @param analyzerName 分析器名称
     */
    void record(String analyzerName, String npath1, long value1, String npath2, long value2) {
        SpecialAnalyzerData value;
        synchronized (lock) {
            // 读取数据
            value = analyzers.get(analyzerName);
            if (value == null) {
                value = new SpecialAnalyzerData();
                analyzers.put(analyzerName, value);
            }
        }
        // Accumulation runs after the outer lock is released and relies on the per-data lock, so
        // both values of one call land together.
        value.accumulateBoth(npath1, value1, npath2, value2);
    }

    /**
     * 获取数值
     *
     * @param analyzerName 分析器名称
     */
    Pair<Long, Long> query(String analyzerName, String npath1, String npath2) {
        SpecialAnalyzerData value;
        synchronized (lock) {
            value = analyzers.get(analyzerName);
        }
        // Null means nothing was ever recorded under this name; a known name can still yield null
        // elements in the Pair.
        if (value == null) {
            // 数据无效
            return null;
        }

        return value.query(npath1, npath2);
    }

    static class SpecialAnalyzerData {
        private Map<String, Long> counters = new HashMap<String, Long>();

        // 存放计数的Map的访问锁
        private final Object lock = new Object();

        private SpecialAnalyzerData() {
        }

        // 累加记录数值
        void accumulateBoth(String npath1, long value1, String npath2, long value2) {
            synchronized (lock) {
                accumulate(npath1, value1);
                accumulate(npath2, value2);
            }
        }

        // 查询两个节点的数值
        Pair<Long, Long> query(String npath1, String npath2) {
            synchronized (lock) {
                Long value1 = getValue(npath1);
                Long value2 = getValue(npath2);
                return new Pair<Long, Long>(value1, value2);
            }
        }

        // 更新计数
        private void accumulate(String npath, long value) {
            // A null path is skipped, so a caller can update only one counter by passing null for
            // the other.
            if (npath == null) {
                return;
            }
            Long curValue = counters.get(npath);

            // 原始数值没有时记为value，否则在原始数值上累加value
            if (curValue == null) {
                counters.put(npath, value);
            } else {
                // Plain long addition, so a total past Long.MAX_VALUE wraps to a negative number.
                counters.put(npath, curValue + value);
            }
        }

        private Long getValue(String npath) {
            if (npath == null) {
                return null;
            }
            return counters.get(npath);
        }
    }
}
