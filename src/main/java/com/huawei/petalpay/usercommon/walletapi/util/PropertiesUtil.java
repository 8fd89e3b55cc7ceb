/*
 * Reads keys from a properties file in the app's assets. Each call opens and parses the file anew
 * and closes the stream in finally; nothing is cached between calls.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Get the property value by property key.
 *
 */
public class PropertiesUtil {

    public static final String CONFIG_NAME = "cfg.properties";

    private static final String TAG = "PropertiesUtil";

    /**
     * Get a property value from an asset file.
     * Context the context
     * filePath the filePath
     * propertyKey the propertyKey to be queried.
     * return the value of the query.
     */
    public static String getProperties(Context context, String filePath,
                                       String propertyKey) {
        // Stays "" when the context or its assets are null, or when opening or parsing fails.
        String propertyValue = "";
        if (context == null || context.getAssets() == null) {
            LogPetalPay.error(TAG, "context or getAssets is empty", false);
            return propertyValue;
        }
        // get property
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);
            properties.load(inputStream);
            // A key missing from the file returns null here, not "".
            propertyValue = properties.getProperty(propertyKey, null);
            properties.clear();
        } catch (IOException e) {
            LogPetalPay.error(TAG, "getProperties IOException, no cfg.properties",
                    false);
        } finally {
            // Runs on every path, including when open failed and inputStream is still null.
            IOUtils.closeQuietly(inputStream);
        }
        return propertyValue;
    }

    /**
     * get Multi Properties.
     *
     * @param context     context
     * @param filePath    filePath
     * @param propertyKey propertyKey
     * @return ConcurrentHashMap<String, String>
     */
    public static ConcurrentHashMap<String, String> getMultiProperties(Context context, String filePath,
                                                                       ArrayList<String> propertyKey) {
        // An empty map is returned when the context or assets are null, or when opening or parsing
        // fails; in that case nothing has been put, because the failure happens before the loop.
        ConcurrentHashMap<String, String> propertyMap = new ConcurrentHashMap<>();
        if (context == null || context.getAssets() == null) {
            LogPetalPay.error(TAG, "context or getAssets is empty", false);
            return propertyMap;
        }
        // get property
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);
            properties.load(inputStream);
            for (String key : propertyKey) {
                // A missing key maps to "", which keeps values non-null as ConcurrentHashMap
                // requires. Duplicate keys in the list collapse into one entry.
                propertyMap.put(key, properties.getProperty(key, ""));
            }
            properties.clear();
        } catch (IOException e) {
            LogPetalPay.error(TAG, "getProperties IOException, no cfg.properties",
                    false);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return propertyMap;
    }
}
