/*
 * Loads the scanservice.properties asset once, at class initialization, and serves string lookups
 * from it. Missing or empty values come back as "".
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.text.TextUtils;

import com.huawei.hms.scankit.util.b;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    private static Properties properties = new Properties();

    private static final String TAG = "PropertiesUtil";

    static {
        // Needs CacheManager's context set before this class is first touched. Any failure is
        // caught and leaves the properties empty.
        try (InputStream in = CacheManager.getInstance().context.getAssets()
                .open("scanservice.properties")) {
            properties.load(in);
        } catch (Exception e) {
            b.d(TAG,"load properties exception: " + e.getMessage());
        }
    }


    public static String getValue(String key) {
        if (properties == null) {
            return "";
        }
        Object obj = properties.getProperty(key);
        // getProperty returns a String or null, so the cast is safe, and null is mapped to "".
        if(TextUtils.isEmpty((String)obj)){
            return "";
        }
        return (String)obj;
    }
}
