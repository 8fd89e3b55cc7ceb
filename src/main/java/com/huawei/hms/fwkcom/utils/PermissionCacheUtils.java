/*
 * Reads a cache of permission-denial flags stored as one JSON object. getCacheFile builds the file
 * path, and loadData reads the file through loadDataFromDisk, turning each key into a
 * String-to-Boolean map entry.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionCacheUtils {
    private static final String TAG = "PermissionCacheUtils";

    /**
     * Builds the path on the context from CommonUtils.createDeviceProtectedStorageContext:
     * filesDir/modules/package name/framework_deny_permission_sp.json.
     */
    public static String getCacheFile() {
        Context dps = CommonUtils.createDeviceProtectedStorageContext(CoreApplication.getCoreBaseContext());
        String filesDir = String.valueOf(dps.getFilesDir());
        String str = File.separator;
        return filesDir + str + "modules" + str + dps.getPackageName() + str + "framework_deny_permission_sp.json";
    }

    /**
     * Always returns a map, never null, and the map is empty when the file is missing or blank. On
     * a JSONException, such as a value that is not a boolean, entries read before the failing key
     * stay in the map, so the result can be partial.
     */
    public static Map<String, Boolean> loadData(String cachedBuffPath) {
        Map<String, Boolean> cachedBuffMap = new HashMap();
        String data = loadDataFromDisk(cachedBuffPath);
        if (TextUtils.isEmpty(data)) {
            return cachedBuffMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                cachedBuffMap.put(key, Boolean.valueOf(jsonObject.getBoolean(key)));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "load cache buffer failed, ", e.getMessage());
        }
        return cachedBuffMap;
    }

    /**
     * Returns null for a missing file; otherwise it returns the text with each line followed by
     * the platform line separator. An IOException during the read returns what was read so far,
     * which loadData may then fail to parse. The reader is closed in every case.
     */
    private static String loadDataFromDisk(String cachedBuffPath) {
        if (!FileUtil.existFile(cachedBuffPath)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cachedBuffPath), "UTF-8"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append(System.lineSeparator());
            }
        } catch (IOException e) {
            Logger.e(TAG, "read kitDAUCachePath failed,", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return builder.toString();
    }
}
