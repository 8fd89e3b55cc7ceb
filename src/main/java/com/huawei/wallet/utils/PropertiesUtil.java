/*
 * Reads one key from a properties file in the app's assets. The whole file is loaded on each call,
 * and an empty string is returned when the file cannot be opened or read.
 */
package com.huawei.wallet.utils;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    public static final String TAG = PropertiesUtil.class.getSimpleName();
    public static final String CONFIG_FILE_NAME = "cfg.properties";

    public static String getProperty(Context context, String fileName, String key) {
        Properties properties = new Properties();
        String value = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            properties.load(inputStream);
            // Passing null as the default means a missing key returns null, not the empty string
            // used for I/O failure.
            value = properties.getProperty(key, null);
            properties.clear();
        } catch (IOException e) {
            LogC.warn(TAG, "getProperties IOException, no cfg.properties", false);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return value;
    }

    public static String readAssetProperty(Context context, String fileName, String key) { return getProperty(context, fileName, key); }
}
