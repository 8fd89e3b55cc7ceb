/*
 * Looks up cached HTTP response header values by cache key, in the database named by
 * HttpHeaderCacheDbConfig. The constructor takes the HttpHeaderCacheDao from the session the base
 * class provides. getLastModify and getExpires both go through queryByCacheKey and return null
 * when there is no DAO, no key or no matching row.
 */
package com.huawei.hvi.ability.component.http.db;

import com.huawei.hvi.ability.component.db.manager.base.BaseDBManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * HttpCache单数据库管理
 *
 */
public class HttpHeaderCacheManager extends BaseDBManager<HttpHeaderCache> {
    private HttpHeaderCacheDao httpHeaderCacheDao;

    public HttpHeaderCacheManager() {
        super(HttpHeaderCache.class, HttpHeaderCacheDbConfig.getInstance().getDatabaseName());
        // If daoSession is null the DAO stays null. Every later lookup then logs a warning and
        // returns null instead of throwing.
        if (daoSession != null) {
            httpHeaderCacheDao = (HttpHeaderCacheDao) daoSession.getDao("HttpHeaderCacheDao");
        }
    }

    /**
     * Passes data and appKey unchanged to the base insertOrUpdate.
     */
    public void insertOrUpdata(HttpHeaderCache data, String appKey) {
        insertOrUpdate(data, appKey);
    }

    private HttpHeaderCache queryByCacheKey(String cacheKey) {
        if (httpHeaderCacheDao == null) {
            Logger.w("HttpHeaderCacheManager", "httpHeaderCacheDao is null");
            return null;
        }

        if (cacheKey != null) {
            WhereCondition conditon = HttpHeaderCacheDao.Properties.CACHE_KEY.eq(cacheKey);

            // The query sets no ordering, so if several rows share a key, whichever the list
            // returns first is used.
            List<HttpHeaderCache> list = httpHeaderCacheDao.queryBuilder().where(conditon).list();

            if (!ArrayUtils.isEmpty(list)) {
                return list.get(0);
            }
        }

        return null;
    }

    public String getLastModify(String cacheKey) {
        HttpHeaderCache httpHeaderCache = queryByCacheKey(cacheKey);
        if (httpHeaderCache != null) {
            return httpHeaderCache.getLastModify();
        }
        return null;
    }

    public String getExpires(String cacheKey) {
        HttpHeaderCache httpHeaderCache = queryByCacheKey(cacheKey);
        if (httpHeaderCache != null) {
            return httpHeaderCache.getExpires();
        }
        return null;
    }

}
