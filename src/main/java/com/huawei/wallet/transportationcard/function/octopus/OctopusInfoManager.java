/*
 * Loads the Octopus sp descriptions from a JSON asset into a map keyed by sp id, and returns the
 * display name for an sp id in the current locale. getInstance lazily creates one shared instance
 * under double-checked locking on LOCK, using the application context. The constructor reads the
 * asset at once, and getSpDesc reads it again whenever the map is still empty. An id that is not
 * in the map falls back to the "Others" entry, and an empty string is returned when that entry is
 * also absent.
 */
package com.huawei.wallet.transportationcard.function.octopus;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LanguageUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Octopus sp information.
 */
public class OctopusInfoManager {

    public static final String TAG = "OctopusInfoManager";

    public static final String SP_DESC_FILE_NAME = "octopus_sp_desc.json";

    /**
     * Filled by loadSpInfo; put replaces on a duplicate spId, so the last entry in the JSON for an
     * id wins.
     */
    public Map<String, OctopusSpInfoBean> spInfoMap = new HashMap<>();

    public Context context;

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance.
     */
    public static volatile OctopusInfoManager instance;
    public static final byte[] LOCK = new byte[0];

    public OctopusInfoManager(Context context) {
        this.context = context;
        loadSpInfo();
    }

    public static OctopusInfoManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is stored instead of the passed one, so the shared
                    // instance does not hold on to a shorter-lived context.
                    instance = new OctopusInfoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Get the sp name from the info file according to spId.
     *
     * @param spId sp id
     * @return String
     */
    public String getSpDesc(String spId) {
        // Retries the load when an earlier read or parse left nothing, so every call re-reads the
        // asset for as long as the map stays empty.
        if (spInfoMap.isEmpty()) {
            loadSpInfo();
        }
        // Example: for spId "999" with no such key, the "Others" entry is looked up instead.
        String finalSpId = spInfoMap.containsKey(spId) ? spId : "Others";
        OctopusSpInfoBean spInfoBean = spInfoMap.get(finalSpId);
        if (spInfoBean == null) {
            return "";
        }
        // zh-CN and zh-HK get their own names, and every other tag, en-US included, gets the en-US
        // name.
        String lang = LanguageUtil.getLocaleTag(Boolean.TRUE);
        if ("zh-CN".equals(lang)) {
            return spInfoBean.getZhCnName();
        } else if ("zh-HK".equals(lang)) {
            return spInfoBean.getZhHkName();
        } else if ("en-US".equals(lang)) {
            return spInfoBean.getEnUsName();
        } else {
            return spInfoBean.getEnUsName();
        }
    }

    public final void loadSpInfo() {
        StringBuilder spInfos = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The asset is read as UTF-8 and its lines are concatenated without newlines before
        // parsing.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(SP_DESC_FILE_NAME), "UTF-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                spInfos.append(line);
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far, possibly empty, is still passed to the
            // parser.
            LogC.error(TAG, "loadSpInfo IOException");
        }
        List<OctopusSpInfoBean> spInfoList = new ArrayList<>();
        try {
            // The TypeToken subclass carries the generic List<OctopusSpInfoBean> type, so Gson
            // builds beans rather than untyped maps.
            spInfoList = new Gson().fromJson(spInfos.toString(), (new LocalTypeToke()).getType());
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "loadSpInfo JsonSyntaxException");
        }
        for (OctopusSpInfoBean spInfoBean : spInfoList) {
            spInfoMap.put(spInfoBean.getSpId(), spInfoBean);
        }
    }

    /**
     * Exists only to capture the generic list type at runtime for Gson.
     */
    public static class LocalTypeToke extends TypeToken<List<OctopusSpInfoBean>> {
        private LocalTypeToke() {
        }
    }
}
