package com.huawei.nfc.carrera.logic.appletcardinfo.configdata;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The one ConfigData of the app, loaded from the asset CONFIG_ASSET. Without that asset the config
 * stays empty and every applet read answers "no config".
 */
public final class ConfigDataManager extends ConfigData {
    public static final String CONFIG_ASSET = "appletcardinfo/config_data.json";
    private static final String TAG = "ConfigDataManager";
    private static volatile ConfigDataManager instance;

    private final Context context;
    private boolean loaded;

    private ConfigDataManager(Context context) {
        this.context = context;
    }

    public static ConfigDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigDataManager.class) {
                if (instance == null) {
                    ConfigDataManager manager = new ConfigDataManager(context.getApplicationContext() == null
                        ? context : context.getApplicationContext());
                    manager.initConfigData();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static ConfigData getConfigData(Context context) {
        return getInstance(context);
    }

    /** Loads the config once; later calls keep what was loaded. */
    public synchronized void initConfigData() {
        if (loaded) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            parse(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
            loaded = true;
        } catch (IOException e) {
            LogC.info(TAG, "initConfigData, no applet config data");
        } catch (JSONException e) {
            LogC.error(TAG, "initConfigData, bad applet config data", false);
        }
    }
}
