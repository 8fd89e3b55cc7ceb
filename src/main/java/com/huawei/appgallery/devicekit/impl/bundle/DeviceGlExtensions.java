/*
 * Turns the whitespace-separated OpenGL extension string into a comma-joined list of short ids
 * from GlExtensionsDataTable. The result is kept in a static field and persisted in
 * SharedPreferences, so getExtensions can serve it later without a GL context. parseAndSave writes
 * the field without LOCK, while the preference read and write both run under LOCK.
 */
package com.huawei.appgallery.devicekit.impl.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appgallery.base.simopt.ApplicationContext;
import com.huawei.appgallery.basement.utils.JoinUtils;
import com.huawei.appgallery.devicekit.DeviceKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端工具类
 */
public class DeviceGlExtensions {
    public static final String TAG = "DeviceGlExtensions";

    public static final String PREFS_NAME = "is_flag";

    public static final String KEY_EXTENSIONS = "glExtensions";

    public static final Object LOCK = new Object();

    public static String cachedExtensions;

    /**
     * 解析并保存gl扩展信息
     *
     * @param extensions gl扩展信息
     */
    public static void parseAndSave(String extensions) {
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        List<String> extensions_deal = new ArrayList<>();
        // Splitting on whitespace runs leaves an empty first token when the string starts with
        // whitespace, hence the emptiness check: " GL_OES_depth24 GL_X" gives "4,GL_X".
        String[] info = extensions.split("\\s+");
        for (int i = 0; i < info.length; i++) {
            if (!TextUtils.isEmpty(info[i])) {
                extensions_deal.add(GlExtensionsDataTable.resolve(info[i]));
            }
        }
        cachedExtensions = JoinUtils.join(extensions_deal, ",");
        saveExtensions(cachedExtensions);
    }

    public static String getExtensions() {
        // An empty value counts as not loaded, so while nothing is stored, each call takes the
        // lock and reads the preferences again.
        if (TextUtils.isEmpty(cachedExtensions)) {
            synchronized (LOCK) {
                if (!TextUtils.isEmpty(cachedExtensions)) {
                    return cachedExtensions;
                }
                try {
                    // Reset before the read so that a failure leaves an empty string rather than
                    // null.
                    cachedExtensions = "";
                    SharedPreferences preferences =
                        ApplicationContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    if (preferences != null) {
                        cachedExtensions = preferences.getString(KEY_EXTENSIONS, "");
                    }
                } catch (Exception e) {
                    DeviceKitLog.instance.error(TAG, "getString error!!file:" + PREFS_NAME);
                }
            }
        }
        return cachedExtensions;
    }

    public static void saveExtensions(String extensions) {
        // Empty input is ignored, so a previously stored list is never overwritten with nothing.
        if (TextUtils.isEmpty(extensions)) {
            return;
        }
        synchronized (LOCK) {
            try {
                SharedPreferences preferences =
                    ApplicationContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // commit() writes synchronously while LOCK is held, which orders it against the
                // read in getExtensions.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_EXTENSIONS, extensions);
                editor.commit();
            } catch (Exception e) {
                DeviceKitLog.instance.error(TAG, "putString error!!file:" + PREFS_NAME);
            }
        }
    }
}
