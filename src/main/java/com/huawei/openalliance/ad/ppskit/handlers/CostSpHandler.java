/*
 * Keeps two cost lists, stored as JSON array strings, and two end-time values in one private
 * preferences file opened from the context that ContextUtils.getDeviceProtectedContext returns,
 * behind the UsageStatsStore interface. A single shared instance is created lazily under a
 * class-level lock. Every read and write then goes through one instance lock. getScores reads the
 * dsp list and getWeights reads the industry list; parseCostMap turns either list into an
 * id-to-cost map, keyed differently for each kind.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.UsageStatsStore;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostSpHandler implements UsageStatsStore {
    private static final String TAG = "CostSpHandler";

    /**
     * Zero-length array used only as the monitor that guards creation of instance.
     */
    private static final byte[] CLASS_LOCK = new byte[0];
    private static UsageStatsStore instance;

    private static final String SP_FILE_NAME = "HiAd_cost_cfg";

    private static final String INDUSTRY_COST_KEY = "industry_cost";
    private static final String DSP_COST_KEY = "dsp_cost";
    private static final String INDUSTRY_END_TIME_KEY = "industry_end_time";
    private static final String DSP_END_TIME_KEY = "dsp_end_time";
    private static final String SECOND_INDUSTRY_ID_KEY = "secondIndustryId";
    private static final String DSP_ID_KEY = "dspId";
    private static final String COST_7D_KEY = "cost7d";

    private final SharedPreferences prefs;
    /**
     * Serialises every access to prefs within this instance, so a setter's commit completes before
     * a getter on another thread reads.
     */
    private final byte[] lock = new byte[0];

    @Override
    public void setDspEndTime(long dspEndTime) {
        synchronized (lock) {
            // commit writes synchronously, so the value is on disk when the lock is released.
            prefs.edit().putLong(DSP_END_TIME_KEY, dspEndTime).commit();
        }
    }

    @Override
    public long getDspEndTime() {
        synchronized (lock) {
            // Returns 0 when no end time has ever been stored.
            return prefs.getLong(DSP_END_TIME_KEY, 0L);
        }
    }

    @Override
    public void setIndustryEndTime(long industryEndTime) {
        synchronized (lock) {
            prefs.edit().putLong(INDUSTRY_END_TIME_KEY, industryEndTime).commit();
        }
    }

    @Override
    public long getIndustryEndTime() {
        synchronized (lock) {
            return prefs.getLong(INDUSTRY_END_TIME_KEY, 0L);
        }
    }

    @Override
    public void setDspCost(String dspCost) {
        synchronized (lock) {
            prefs.edit().putString(DSP_COST_KEY, dspCost).commit();
        }
    }

    @Override
    public void setIndustryCost(String industryCost) {
        synchronized (lock) {
            prefs.edit().putString(INDUSTRY_COST_KEY, industryCost).commit();
        }
    }

    @Override
    public Map<String, Double> getScores() {
        synchronized (lock) {
            // An empty or missing string means nothing was stored, and the method falls through to
            // return null.
            String costScores = prefs.getString(DSP_COST_KEY, "");
            if (!StringUtils2.isEmpty(costScores)) {
                // Type 1 makes parseCostMap key each entry by dspId; this can still return null if
                // the stored text fails to parse.
                return parseCostMap(costScores, 1);
            }
        }
        return null;
    }

    @Override
    public Map<String, Double> getWeights() {
        synchronized (lock) {
            String weight = prefs.getString(INDUSTRY_COST_KEY, "");
            if (!StringUtils2.isEmpty(weight)) {
                // Type 0 makes parseCostMap key each entry by secondIndustryId.
                return parseCostMap(weight, 0);
            }
        }
        return null;
    }

    public static UsageStatsStore getInstance(Context context) {
        return getOrCreateInstance(context);
    }

    /**
     * get an instance of CostSpHandler
     */
    private static UsageStatsStore getOrCreateInstance(Context context) {
        synchronized (CLASS_LOCK) {
            // The null check runs under CLASS_LOCK, so concurrent first calls build only one
            // instance; any later call ignores its context argument.
            if (instance == null) {
                instance = new CostSpHandler(context);
            }
            return instance;
        }
    }

    private CostSpHandler(Context context) {
        // The instance is built from the application context rather than the caller's context,
        // because the shared instance outlives the call.
        final Context appContext = context.getApplicationContext();
        Context deviceContext =
                ContextUtils.getDeviceProtectedContext(appContext);
        prefs =
                deviceContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each array element is read as a string and parsed again as an object, so
     * [{"dspId":"a","cost7d":1.5}] with type 1 yields {a=1.5}. A missing cost7d gives 0. Any parse
     * error is logged by class name only, and the method returns null instead of a partial map.
     */
    private Map<String, Double> parseCostMap(String costStr, int type) {
        try {
            JSONArray jsonArray = new JSONArray(costStr);

            Map<String, Double> costMap = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonString = jsonArray.getString(i);
                JSONObject cost = new JSONObject(jsonString);
                // Both keys are read with optString, so entries without an id all land under one
                // shared key, and for a repeated id the later entry replaces the earlier one.
                String id = type == 0 ? cost.optString(SECOND_INDUSTRY_ID_KEY) : cost.optString(DSP_ID_KEY);
                costMap.put(id, cost.optDouble(COST_7D_KEY, 0d));
            }
            return costMap;
        } catch (Throwable e) {
            AdLogger.w(TAG, "json array to cost map: %s", e.getClass().getSimpleName());
        }
        return null;
    }
}
