/*
 * Lazily creates one shared LanguagePlugin with double-checked locking. The volatile field lets
 * the unsynchronized fast path see a fully built instance, and lock serves only as the monitor for
 * the slow path; getInstance simply delegates.
 */
package com.huawei.wallet.view;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.wallet.commonbase.log.LogC;

public class LanguagePluginManager {
    public static final byte[] lock = new byte[0];
    public static final String TAG = "LanguagePluginManager";
    public static volatile LanguagePlugin plugin = null;

    public static LanguagePlugin getPlugin() {
        if (plugin == null) {
            synchronized (lock) {
                if (plugin == null) {
                    LogC.i(TAG, "begin to new LanguagePlugin by getLanguagePluginInstance", false);
                    plugin = new LanguagePlugin();
                }
            }
        }
        return plugin;
    }

    public static LanguagePlugin getInstance() {
        return getPlugin();
    }
}
