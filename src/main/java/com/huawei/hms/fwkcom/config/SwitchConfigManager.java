/*
 * Loads core-process package names once from the asset config/switch_config.json and answers
 * membership queries against them. The single shared instance starts with an empty config.
 * requestSwitchConfig streams the file into readSwitchConfig, which walks each
 * CoreProcessComponent array and passes each element to readCoreProcessObject. isCoreProcessKit
 * answers false until requestSwitchConfig has run with a non-null context.
 */
package com.huawei.hms.fwkcom.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取核心组件数据文件
 */
public class SwitchConfigManager {
    private static final String TAG = "switch_config";

    private static final String CORE_PROCESS_COMPONENT = "CoreProcessComponent";

    private static final String PACKAGE_NAME = "PackageName";
    private static final String SWITCH_CONFIG_JSON = "config/switch_config.json";

    private static final SwitchConfigManager SWITCH_CONFIG_MANAGER = new SwitchConfigManager();

    /**
     * Starts empty and is replaced only by a returned parse result, so lookups never see null even
     * when the asset is absent.
     */
    private SwitchConfig mSwitchConfig = new SwitchConfig();

    private boolean hasInit = false;

    private SwitchConfigManager() {
    }

    /**
     * 获取SWITCH_CONFIG_MANAGER
     *
     * @return SwitchConfigManager
     */
    public static SwitchConfigManager getInstance() {
        return SWITCH_CONFIG_MANAGER;
    }

    private void readCoreProcessObject(JsonReader reader, SwitchConfig config) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys are matched ignoring case, so "packagename" also counts, and other keys are
            // skipped with any nested value. For example, {"PackageName":"a","x":1} adds only a.
            if (PACKAGE_NAME.equalsIgnoreCase(reader.nextName())) {
                config.addCoreProcessKitSet(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private SwitchConfig readSwitchConfig(JsonReader reader) {
        SwitchConfig config = new SwitchConfig();
        // An IOException partway through is logged, and the config built so far is still returned,
        // so entries read before the error stay in effect.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equalsIgnoreCase(CORE_PROCESS_COMPONENT)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        readCoreProcessObject(reader, config);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            Logger.e(TAG, "readSwitchConfig Exception!", e);
        }
        return config;
    }

    /**
     * 判断是否是核心进程Kit
     *
     * @param pkg 包名
     * @return boolean
     */
    public boolean isCoreProcessKit(String pkg) {
        if (!hasInit) {
            return false;
        }
        return mSwitchConfig.getCoreProcessKitSet().contains(pkg);
    }

    /**
     * 从assets中读取一次开关配置
     *
     * @param context 上下文
     */
    public void requestSwitchConfig(Context context) {
        if (hasInit) {
            return;
        }
        if (context == null) {
            Logger.e(TAG, "requestSwitchConfig fileName or context is null");
            return;
        }
        // The flag is set before the asset is opened, so a missing or unreadable file is not
        // retried: later calls return at once and the config stays empty.
        hasInit = true;
        final AssetManager assetManager = context.getAssets();
        try (InputStream stream = assetManager.open(SWITCH_CONFIG_JSON);
            InputStreamReader streamReader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonReader reader = new JsonReader(streamReader);
            mSwitchConfig = readSwitchConfig(reader);
        } catch (Exception e) {
            Logger.i(TAG, "readAssetFile: no config file");
        }
    }

}
