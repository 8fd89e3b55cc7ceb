/*
 * Keeps one shared instance per Helper class in a static map keyed by class name, pre-seeded with
 * an HttpHelper. getHelper synchronizes on that map, returns the cached instance or creates one
 * through the class's no-argument constructor and caches it. It falls back to the seeded
 * HttpHelper when the class is null or cannot be instantiated.
 */
package com.huawei.oto.util.protocol.factory;

import com.huawei.oto.util.protocol.Helper;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public final class HelperFactory {
    public static final Map<String, Helper> HELPERS = new HashMap(2);

    public static final String TAG = "HelperFactory";

    static {
        HELPERS.put(HttpHelper.class.getName(), new HttpHelper());
    }

    /**
     * Example: the first getHelper(HttpsHelper.class) creates and stores an HttpsHelper, and later
     * calls return that same object. A failed creation is not cached, so each later call retries
     * it.
     */
    public static <T extends Helper> T getHelper(Class<? extends Helper> clazz) {
        Map<String, Helper> map = HELPERS;
        synchronized (map) {
            if (clazz == null) {
                LogC.error(TAG,
                        "The input parameter[clazz] is null, so return HttpHelper as default.");
                return (T) map.get(HttpHelper.class.getName());
            }
            Helper helper = map.get(clazz.getName());
            if (helper == null) {
                try {
                    // newInstance needs an accessible no-argument constructor; an abstract class
                    // or an interface raises InstantiationException.
                    helper = clazz.newInstance();
                    map.put(clazz.getName(), helper);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Success to create instance:");
                    sb.append(clazz.getName());
                    LogC.info(TAG, sb.toString());
                } catch (InstantiationException e) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("InstantiationException, Fail to create instance:");
                    sb2.append(clazz.getName());
                    LogC.error(TAG, sb2.toString());
                    return (T) map.get(HttpHelper.class.getName());
                } catch (IllegalAccessException e2) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("IllegalAccessException, Fail to create instance:");
                    sb3.append(clazz.getName());
                    LogC.error(TAG, sb3.toString());
                    return (T) map.get(HttpHelper.class.getName());
                }
            }
            return (T) helper;
        }
    }
}
