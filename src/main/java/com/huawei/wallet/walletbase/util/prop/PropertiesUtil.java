/*
 * Looks up entries in a properties file under the app's assets, one key at a time or a list of
 * keys into a map. Both methods open and parse the whole asset on each call and close the stream
 * in finally, so repeated lookups re-read the file.
 */
package com.huawei.wallet.walletbase.util.prop;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesUtil {
    public static final String CONFIG_FILE_NAME = "cfg.properties";

    public static final String CONTENT_CENTER_URL = "url_contentcenter";

    public static final String TAG = "PropertiesUtil";

    /**
     * Missing keys map to an empty string through the getProperty default. A null context or
     * assets, or a read failure, returns an empty map, because the loop runs only after load
     * succeeds. Duplicate keys overwrite the same entry.
     */
    public static ConcurrentHashMap<String, String> getProperties(Context context, String fileName, ArrayList<String> keys) {
        String value = "";
        ConcurrentHashMap<String, String> hashTable = new ConcurrentHashMap<>();
        if (context == null || context.getAssets() == null) {
            LogC.error(TAG, "context or getAssets is empty", false);
            return hashTable;
        }
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            properties.load(inputStream);
            for (String each : keys) {
                value = properties.getProperty(each, "");
                hashTable.put(each, value);
            }
            properties.clear();
        } catch (IOException e) {
            LogC.error(TAG, "getProperties IOException, no cfg.properties", false);
        } finally {
            IOUtils.closeStream(inputStream);
        }
        return hashTable;
    }

    public static String getProperty(Context context, String fileName, String keyName) {
        String value = "";
        if (context == null || context.getAssets() == null) {
            LogC.error(TAG, "context or getAssets is empty", false);
            return "";
        }
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            properties.load(inputStream);
            // Because the default is null, a key absent from a readable asset returns null,
            // whereas a null context or an IOException returns the empty string.
            value = properties.getProperty(keyName, null);
            properties.clear();
        } catch (IOException e) {
            LogC.error(TAG, "getProperties IOException, no cfg.properties", false);
        } finally {
            IOUtils.closeStream(inputStream);
        }
        return value;
    }
}
