/*
 * Measures delays between named points inside one analyzer instance and feeds reasonable ones into
 * a shared statistics store. Rules are defined statically per analyzer name with defineDelayRule,
 * and only the constructor copies them into an instance, so they must exist before the instance is
 * built. Recording a trigger point stamps the current time. For each of its relations, it writes
 * the gap since the target point into the source point and, if requested and within the limit,
 * into the shared DelayAnalyzeConcentrator, which getAvgDelay later reads.
 */
package com.huawei.hvi.ability.util.analyze;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 时延分析器
 *
 */
public class DelayAnalyzer implements IAnalyzer {

    // 用于递增分配analyzeId
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    // 分析器名称
    private final String analyzerName;

    // 分析器自增ID
    private final int uniqueId;

    // 启用开关
    private boolean enabled = true;

    // 最大合理时延值，大于这个值的时延均视为异常时延，默认30分钟
    private int maxReasonableDelay = 30 * 60 * 1000;

    // 分析点Map
    private Map<String, ValueWithRelation> points = new HashMap<String, ValueWithRelation>();
    /**
     * Shared by every instance and keyed by analyzer name, so instances with the same name share
     * rule lists and averaged totals.
     */
    private static Map<String, DelayRules> rules = new HashMap<String, DelayRules>();
    private static DelayAnalyzeConcentrator concentrator = new DelayAnalyzeConcentrator();

    // 构造函数
    DelayAnalyzer() {
        // Used by the wrapper subclass: no rules are loaded, so this instance starts with no
        // points.
        uniqueId = -1;
        analyzerName = "NotSet";
    }

    // 限制在包内构造
    DelayAnalyzer(String analyzerName) {
        this.analyzerName = analyzerName;
        this.uniqueId = idCounter.getAndIncrement();

        // 初始化points
        initRules();
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void enable(boolean enable) {
        this.enabled = enable;
    }

    /**
     * 时延规则定义
     *
     * @param analyzerName 分析器名称
     * @param sourceNpath 指定点名称
     * @param targetNpath 目标点名称
     * @param referNpath 参考点名称
     * @param createRecord 是否合理数值入库
     */
    public static void defineDelayRule(String analyzerName, String sourceNpath, String targetNpath,
        String referNpath, boolean createRecord) {
        DelayRules rules = DelayAnalyzer.rules.get(analyzerName);
        if (rules == null) {
            rules = new DelayRules();
            DelayAnalyzer.rules.put(analyzerName, rules);
        }

        // 对下记录指定定点与参考点的相对时延
        rules.addRelation(sourceNpath, targetNpath, referNpath, createRecord);
    }

    public void setMaxReasonableDelayValue(int value) {
        this.maxReasonableDelay = value;
    }

    // recordPoint 记录时延点
    public void recordPoint(String npath) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        ValueWithRelation value = points.get(npath);
        // A known point, including every trigger loaded by initRules, goes through update so its
        // relations fire; an unknown one is stored with the raw clock time and no relations.
        if (value != null) {
            // 更新时延数值与相关点数值
            value.update(now);
            return;
        }

        // new point
        points.put(npath, newValue(now, null));
    }

    // 获取指定点的本次时间
    public long getDelay(String npath) {
        if (!enabled) {
            return -1;
        }

        ValueWithRelation value = points.get(npath);
        if (value == null) {
            return -1;
        }

        // 对于计算出的时延，判断其是否有效，无效返回-1
        if (!isReasonable(value.timestamp)) {
            return -1;
        }
        // A point set by a relation holds a computed delay, while one created by recordPoint holds
        // raw clock time, which is far above the limit and so yields -1.
        return value.timestamp;
    }

    // 根据npath获取定点所有的合理时延平均值
    public long getAvgDelay(String npath) {
        if (!enabled) {
            return -1;
        }
        return concentrator.getAverageDelay(analyzerName, npath);
    }

    private void initRules() {
        DelayRules dr = DelayAnalyzer.rules.get(analyzerName);
        if (dr == null) {
            Logger.w("DelayAnalyzer", "no delay definition for " + analyzerName);
            return;
        }

        // 定义分析点
        for (Map.Entry<String, List<Relation>> entry : dr.relationsByTrigger.entrySet()) {
            // Trigger points start at timestamp 0 and reference the rule's list itself, not a
            // copy.
            points.put(entry.getKey(), newValue(0, entry.getValue()));
        }
    }

    private ValueWithRelation newValue(long timestamp, List<Relation> relations) {
        ValueWithRelation value = new ValueWithRelation();
        value.timestamp = timestamp;
        value.relations = relations;
        return value;
    }

    // 判断时延是否有效，小于0或者大于指定最长时延，均为无效时延
    private boolean isReasonable(long delay) {
        // With the default limit of 1,800,000 ms, a delay of 250 or 0 passes, while negative gaps
        // or raw clock times fail.
        return delay >= 0 && delay < maxReasonableDelay;
    }

    // 关联时延点
    static class Relation {
        String targetKey;
        String sourceKey;
        boolean recordOnReasonable; // 计算出的时延为合理值时，是否入库

        private Relation() {
        }

        static Relation create(String targetNpath, String sourceNpath, boolean recordOnReasonable) {
            Relation relation = new Relation();
            relation.sourceKey = sourceNpath;
            relation.targetKey = targetNpath;
            relation.recordOnReasonable = recordOnReasonable;
            return relation;
        }
    }

    // 时延关联关系定义
    static class DelayRules {
        Map<String, List<Relation>> relationsByTrigger = new HashMap<String, List<Relation>>();

        private DelayRules() {
        }

        void addRelation(String sourceNpath, String targetNpath, String referNpath, boolean createRecord) {
            // Relations are grouped by the reference point, since recording that point is what
            // triggers the computation.
            List<Relation> relations = relationsByTrigger.get(referNpath);
            if (relations == null) {
                relations = new ArrayList<Relation>();
                relationsByTrigger.put(referNpath, relations);
            }
            // 参考点更新时，计算其与指定点的时延
            relations.add(Relation.create(targetNpath, sourceNpath, createRecord));
        }
    }

    class ValueWithRelation {
        private long timestamp;
        private List<Relation> relations;

        private ValueWithRelation() {
        }

        /**
         * The timestamp is set before the loop so each delay runs up to this call's time. Example:
         * target recorded at 1000 and this trigger at 1250, so the source point gets 250 and, with
         * recording on, the concentrator adds 250 and a count of 1.
         */
        void update(long now) {
            // update timestamp first
            timestamp = now;
            if (relations == null) {
                return;
            }
            for (Relation r : relations) {
                // Each relation replaces the source entry with a fresh value without relations, so
                // any relations that name held are dropped.
                ValueWithRelation target = points.get(r.targetKey);
                long delay = elapsedSince(target);
                // 计算时延值
                points.put(r.sourceKey, newValue(delay, null));

                // 合理值需要采样时，入库
                if (r.recordOnReasonable && isReasonable(delay)) {
                    // 记录合理时延与计数
                    concentrator.recordDelay(analyzerName, r.sourceKey, delay);
                }
            }
        }

        long elapsedSince(ValueWithRelation other) {
            if (other == null) {
                // With no target recorded, the result is this point's own clock time, which
                // isReasonable rejects.
                return timestamp;
            }
            return timestamp - other.timestamp;
        }
    }
}
