/*
 * Holds ranking state in static fields: a model score calculator, two score maps, a ds interval
 * and a pair of config flags. loadMemory is the entry point: it compares the stored config refresh
 * time with the time of the last load and reloads only what is stale or still unset, building the
 * calculator on a background task when flag one is set. Getters fall back to defaults until the
 * config has been read. releaseMemory drops the maps and calculator so the next loadMemory loads
 * them again. The loaders take LOCK, which getLock also exposes.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;

import com.huawei.ads.adsrec.rank.sortation.ModelScoreCalculator;
import com.huawei.ads.adsrec.rank.sortation.ModelScoreData;
import com.huawei.ads.adsrec.recall.AdRecallParam;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.handlers.CostSpHandler;
import com.huawei.openalliance.ad.ppskit.RankConfigLoader;
import com.huawei.openalliance.ad.ppskit.UsageStatsStore;

import java.io.File;
import java.util.Map;

public class RankModeUtil {

    private static final String TAG = "RankModeUtil";
    private static volatile ModelScoreCalculator calculator;
    private static Map<String, Double> scoreMap;
    private static Map<String, Double> secondaryScoreMap;
    private static long dsInterval = -1;
    /**
     * Index 0 is the count limit, with -1 meaning not yet loaded; index 1 turns model scoring on
     * when non-zero. The array is passed to loadRankConfig.
     */
    private static int[] configFlags = { -1, 0 };
    /**
     * Refresh time recorded at the last loadMemory; zero after releaseMemory, so any positive
     * refresh time then counts as newer.
     */
    private static long memoryUpdateTime;
    private static final byte[] LOCK = new byte[0];

    public static ModelScoreCalculator setCalculator(ModelScoreCalculator calc) {
        calculator = calc;
        return calc;
    }

    public static long getDsInterval() {
        // Zero or negative, including the -1 unloaded marker, falls back to 200.
        return dsInterval > 0 ? dsInterval : 200L;
    }

    public static int getCountLimit() {
        return configFlags[0] < 0 ? 10 : configFlags[0];
    }

    public static ModelScoreCalculator getCalculator() {
        return calculator;
    }

    /**
     * Loads from CostSpHandler only when the cached map is empty per MapUtils, so an empty stored
     * map is read again on every call.
     */
    public static Map<String, Double> getScoreMap(Context context) {
        synchronized (LOCK) {
            if (MapUtils.isEmpty(scoreMap)) {
                scoreMap = CostSpHandler.getInstance(context).getWeights();
            }
            return scoreMap;
        }
    }

    public static Map<String, Double> getSecondaryScoreMap(Context context) {
        synchronized (LOCK) {
            if (MapUtils.isEmpty(secondaryScoreMap)) {
                secondaryScoreMap = CostSpHandler.getInstance(context).getScores();
            }
            return secondaryScoreMap;
        }
    }

    /**
     * Unlike the getters, replaces both maps even when they are already populated.
     */
    private static void loadScoreMaps(Context context) {
        synchronized (LOCK) {
            AdLogger.debug(TAG, "load cost 2 memory");
            UsageStatsStore costSpHandler = CostSpHandler.getInstance(context);
            scoreMap = costSpHandler.getWeights();
            secondaryScoreMap = costSpHandler.getScores();
        }
    }

    private static void refreshConfig(Context context) {
        synchronized (LOCK) {
            AdLogger.debug(TAG, "load ds interval to memory");
            // loadMemory calls this again whenever either dsInterval or configFlags[0] still holds
            // its -1 marker.
            dsInterval = ConfigSpHandler.getInstance(context).getDsInterval();
            ConfigSpHandler.getInstance(context).loadRankConfig(configFlags);
            RankConfigLoader.getInstance(context);
        }
    }

    public static void releaseMemory() {
        AdLogger.info(TAG, "release memory");
        scoreMap = null;
        secondaryScoreMap = null;
        calculator = null;
        memoryUpdateTime = 0;
    }

    /**
     * Runs on TaskExecutor, so the calculator may still be null or old when loadMemory returns. It
     * returns early, keeping the previous calculator, when the cache dir or the contents of
     * pps/rank/rank_param.json are empty.
     */
    private static void loadModelConfig(final Context context, final AdRecallParam recallParam) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdLogger.debug(TAG, "load model cfg 2 memory");
                String baseDir = DirUtils.getCacheDirPath(ContextUtils.getStorageContext(context));
                if (StringUtils2.isEmpty(baseDir)) {
                    AdLogger.info(TAG, "cache dir invalid");
                    return;
                }
                String modelDirStr =
                        baseDir + File.separator + "pps" + File.separator + "rank" + File.separator
                                + "rank_param.json";
                // The file's whole text, not a path, is handed to the ModelScoreCalculator
                // constructor.
                final String conditionPath = FileUtils.readFileAsString(modelDirStr);
                if (StringUtils2.isEmpty(conditionPath)) {
                    AdLogger.info(TAG, "rank param is empty");
                    return;
                }

                // Setting the calculator and building ModelScoreData from it happen together under
                // the shared LOCK.
                synchronized (getLock()) {
                    AdLogger.info(TAG, "start to init ModelScoreCalculator");
                    setCalculator(new ModelScoreCalculator(conditionPath));
                    AdLogger.debug(TAG, "start to init ModelScoreData!");
                    new ModelScoreData(getCalculator(), recallParam);
                    AdLogger.info(TAG, "init ModelScoreCalculator end!");
                }
            }
        });
    }

    public static void loadMemory(Context context, final AdRecallParam recallParam) {
        AdLogger.info(TAG, "load memory");
        long refreshTime = ConfigSpHandler.getInstance(context).getConfigRefreshTime();
        AdLogger.debug(TAG, "cfg refresh time: %s, memory update time: %s", refreshTime,
                memoryUpdateTime);
        // Example: refresh time 500 with memoryUpdateTime 300 makes isRefresh true; after this
        // call memoryUpdateTime is 500, so the next call with the same refresh time skips the
        // forced reloads.
        boolean isRefresh = memoryUpdateTime < refreshTime;
        // 配置项是否需要 刷新 || dsInterval 未加载 || configFlags 未加载
        if (isRefresh || dsInterval == -1 || configFlags[0] == -1) {
            refreshConfig(context);
        }

        // 如果需要计算ds
        if (configFlags[1] != 0) {
            // 配置需要刷新 或者 calculator 变量为空
            if (isRefresh || calculator == null) {
                loadModelConfig(context, recallParam);
            } else {
                // 子线程 初始化 ModelScoreData
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdLogger.debug(TAG, "start to init ModelScoreData!");
                        new ModelScoreData(getCalculator(), recallParam);
                        AdLogger.info(TAG, "init ModelScoreCalculator end!");
                    }
                });
            }
        }
        // 配置项是否需要 刷新 || 内存中的 weight 为空
        if (isRefresh || scoreMap == null || secondaryScoreMap == null) {
            loadScoreMaps(context);
        }
        // Recorded even though the model load may still be running in the background.
        memoryUpdateTime = refreshTime;
    }

    public static byte[] getLock() {
        return LOCK;
    }
}
