/*
 * Singleton manager for the WalletUITop flow that reads its stored strategies to map a uuid to a
 * project id and a PPS id, and to find the strategy for a given project or PPS id. Each lookup
 * goes through getStrategyInfo in the base class, so the results are null or an empty string when
 * the device serial number is empty or nothing matches.
 */
package com.huawei.wallet.abtest;

import android.util.ArrayMap;

import com.huawei.wallet.abtest.server.StrategyInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

public class AbTestWalletUiTopManager extends AbTestBaseManager {
    public static final String TAG = "AbTestWalletUiTopManager";

    public static final String FLOW_ID = "WalletUITop";

    public static final String PROJECT_ID_KEY = "ProjectId";
    public static final String GROUP_KEY = "ProjectGroup";
    public static final String PPS_ID_KEY = "PPSId";

    public static volatile AbTestWalletUiTopManager instance;

    public static ArrayMap<String, String> strategyCache = new ArrayMap<>();

    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Double-checked creation: the volatile field lets the unlocked check see a fully built
     * instance, and the lock keeps two threads from creating two.
     */
    public static AbTestWalletUiTopManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AbTestWalletUiTopManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public HashMap<String, String> getExtData() {
        return null;
    }

    @Override
    public String getFlowId() {
        return FLOW_ID;
    }

    @Override
    public String getFeatureId() {
        return "";
    }

    @Override
    public boolean shouldUseNewMode() {
        // Makes every request from this manager carry abTestVersion v2.
        return true;
    }

    public final HashMap<String, String> getStrategyData(String key, String value) {
        StrategyInfo strategyInfo = getStrategyInfo(key, value);
        if (strategyInfo != null) {
            return strategyInfo.getData();
        }
        return null;
    }

    /** 根据uuid匹配projectId */
    public String getProjectId(String uuid) {
        long l1 = System.currentTimeMillis();
        // Finds the strategy whose data maps ProjectGroup to this uuid and returns its ProjectId;
        // the measured time covers any preferences read or network fetch done by the first lookup.
        // A match without a ProjectId entry returns null, not an empty string.
        HashMap<String, String> strategyData = getStrategyData(GROUP_KEY, uuid);
        long l2 = System.currentTimeMillis();
        LogC.debug(TAG, "getStrategyForDics, " + uuid + ", spend time:" + ( l2 - l1), false);
        if (strategyData == null) {
            return "";
        }

        return strategyData.get(PROJECT_ID_KEY);
    }

    public String getPpsId(String uuid) {
        HashMap<String, String> strategyData = getStrategyData(GROUP_KEY, uuid);
        if (strategyData == null) {
            return "";
        }
        return strategyData.get(PPS_ID_KEY);
    }

    public StrategyInfo getPpsStrategy(String ppsId) {
        return getStrategyInfo(PPS_ID_KEY, ppsId);
    }

    public StrategyInfo getProjectStrategy(String projectId) {
        return getStrategyInfo(PROJECT_ID_KEY, projectId);
    }
}
