/*
 * Singleton that logs elapsed times between successive stage points, each report line holding
 * stage time, total time since start and the point text, separated by '|'.
 */
package com.huawei.hvi.ability.util.analyze;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

/**
 * StageAnalyze
 *
 */
public final class StageAnalyze implements IAnalyzer {

    private static final StageAnalyze instance = new StageAnalyze();

    // 开关
    private boolean enabled = true;

    private boolean isInit = false;

    // 开始时间
    private long startTime;

    // 上次打点时间
    private long lastPointTime;

    private StageAnalyze() {

    }

    public static StageAnalyze getInstance() {
        return instance;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 起始点初始化
     */
    public void initTimeAnalyze() {
        // Calling this again restarts both the total and the stage clock.
        startTime = System.currentTimeMillis();
        lastPointTime = startTime;
        isInit = true;
        Logger.analyzeStageReport("StageAnalyze", "0|0|analyze begin");
    }

    /**
     * 阶段定点记录
     *
     * @param tagName 阶段
     * @param analyzePoint 要打印的信息
     */
    public void recordPoint(String tagName, String analyzePoint) {
        // While disabled, nothing is logged and lastPointTime stays put, so the next stage after
        // re-enabling spans the disabled period.
        if (!enabled) {
            return;
        }

        // 初始化检查
        if (!isInit) {
            Logger.w("StageAnalyze", "StageAnalyze has not init");
            return;
        }

        if (StringUtils.isEmpty(analyzePoint)) {
            Logger.e("StageAnalyze", "StageAnalyze analyzePoint is illegal");
            return;
        }

        long now = System.currentTimeMillis();
        // Example: started at 1000, previous point at 1400, now 1900, so the line reads
        // "500|900|...".
        long stageTime = now - lastPointTime;
        long totalTime = now - startTime;

        Logger.analyzeStageReport(tagName, "" + stageTime + "|" + totalTime + "|" + analyzePoint);

        lastPointTime = now;
    }
}
