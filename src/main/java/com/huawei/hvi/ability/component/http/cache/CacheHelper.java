/*
 * Offers small helpers over the shared file cache: checking that an entry file exists, building a
 * cache key from an event, and clearing all entries.
 */
package com.huawei.hvi.ability.component.http.cache;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.util.LanguageUtils;

import java.io.File;

/**
 * CacheHelper
 *
 */
public final class CacheHelper {
    private static final CacheHelper instance = new CacheHelper();

    private CacheHelper() {
    }

    /**
     * get  instance
     *
     * @return instance
     */
    public static CacheHelper getInstance() {
        return instance;
    }

    /**
     * 获取缓存信息
     *
     * @param cacheKey cacheKey
     * @return true或false
     */
    public boolean getCacheData(String cacheKey) {
        // True only when the cache maps the key to a file present on disk; send uses this to
        // decide whether to consult the stored expiry.
        File file = CacheFactory.getInstance().getFileCache().get(cacheKey);
        return file != null && file.exists();
    }

    /**
     * get cache key
     *
     * @param event event
     * @return cacheKey
     */
    public String getCacheKey(InnerEvent event) {
        // The key joins the event's fastjson text, its interface name, a slash and the current
        // language; e.g. {"id":1}, getList and en give {"id":1}getList/en, so each language gets
        // its own entry. A null event yields null.
        if (event != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(JSON.toJSONString(event));
            builder.append(event.getInterfaceName());
            builder.append("/").append(LanguageUtils.getI18N());
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        CacheFactory.getInstance().getFileCache().clear();
    }
}
