/*
 * Keeps string settings in a setting.properties file in the app's files directory, creating the
 * file on first use. Both methods load the whole file into a Properties object. The reader returns
 * one entry, and the writer adds or replaces one entry and rewrites the file.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;

import com.huawei.wisevideo.util.log.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * K-V Storage: stored in setting.properties under the app's files directory
 */
public class PropertiesUtil {
    private static final String TAG = "PropertiesUtil";

    /**
     * Getting Local Storage Value
     *
     * @param context   context
     * @param namespace namespace
     * @return String
     */
    public static String getProperties(Context context, String namespace) {
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        if (context != null) {
            try {
                String path =
                        context.getFilesDir().getCanonicalPath()
                                + "/setting.properties";
                fileInputStream = new FileInputStream(FileUtil.createFile(path));
                properties.load(fileInputStream);
                String value = properties.getProperty(namespace);
                if (value != null) {
                    return value;
                }
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                CloseUtils.close(fileInputStream);
            }
        }
        // Also the result when context is null, the entry is absent, or the file cannot be read.
        return null;
    }

    /**
     * Setting local storage Key-Value structure
     *
     * @param context   context
     * @param namespace namespace
     * @param key       value stored under the namespace
     */
    public static void setProperties(Context context, String namespace, String key) {
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        if (context != null) {
            try {
                String path =
                        context.getFilesDir().getCanonicalPath()
                                + "/setting.properties";
                fileInputStream = new FileInputStream(FileUtil.createFile(path));
                // Existing entries must be loaded before the output stream opens, because opening
                // it truncates the file and would otherwise erase every other setting.
                properties.load(fileInputStream);
                fileOutputStream = new FileOutputStream(path);
                properties.setProperty(namespace, key);
                // Writes every loaded entry back together with the new one, with no header
                // comment.
                properties.store(fileOutputStream, null);
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                CloseUtils.close(fileInputStream);
                CloseUtils.close(fileOutputStream);
            }
        }
    }
}
