/*
 * A process-wide singleton holding the file name of the database for cached HTTP headers.
 * HttpHeaderCacheManager reads the name in its constructor, so setDatabaseName must be called
 * before a manager is created if that manager is to use it.
 */
package com.huawei.hvi.ability.component.http.db;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

public final class HttpHeaderCacheDbConfig {
    private static final HttpHeaderCacheDbConfig instance = new HttpHeaderCacheDbConfig();
    private String databaseName;

    public static HttpHeaderCacheDbConfig getInstance() {
        return instance;
    }

    /*
     * 返回设置的数据库文件名，未设置时返回默认的 hvi_http_cache.db
     */
    public String getDatabaseName() {
        String name;
        // A null name and an empty name both fall back to the default file name.
        if (StringUtils.isEmpty(databaseName)) {
            Logger.i("HttpHeaderCacheDbConfig", "mDatabaseName == null");
            name = "hvi_http_cache.db";
        } else {
            Logger.i("HttpHeaderCacheDbConfig", "mDatabaseName == " + databaseName);
            name = databaseName;
        }
        return name;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
}
