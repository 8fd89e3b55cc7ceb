/*
 * Derives an expiry time and any lastModify value from a response body and stores them under the
 * cache key through HttpHeaderCacheManager. HttpMessageSender reads that expiry back to decide
 * whether a dataFrom 1002 request can skip the network.
 */
package com.huawei.hvi.ability.component.http.cache;

import com.huawei.hvi.ability.component.http.db.HttpHeaderCache;
import com.huawei.hvi.ability.component.http.db.HttpHeaderCacheManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.JSONUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.util.Map;

/**
 * Http缓存帮助类
 *
 */
public final class HttpHeaderCacheHelp {
    /**
     * 默认的过期时间（秒）
     */
    public static final int EXPIRES_TIME = 1800;

    /**
     * 表示计算的时候，延后的时间，单位毫秒
     */
    public static final long DELAY_MILLI_SECONDS = 1000L;

    private static final String TAG = "HttpHeaderCacheHelp";

    private static final HttpHeaderCacheHelp instance = new HttpHeaderCacheHelp();

    private HttpHeaderCacheHelp() {
    }

    /**
     * get instance
     *
     * @return HttpHeaderCacheHelp
     */
    public static HttpHeaderCacheHelp getInstance() {
        return instance;
    }

    /**
     * 存储过期时间
     *
     * @param cacheKey cacheKey
     * @param respString respString
     */
    public void doSave(String cacheKey, String respString) {
        Logger.d(TAG, "doSave ---- begin");
        HttpHeaderCacheManager dbController = new HttpHeaderCacheManager();
        if (StringUtils.isEmpty(respString)) {
            return;
        }

        // The body's top-level JSON fields are treated as header values; an empty body or an empty
        // or null map stores nothing.
        Map<String, Object> headers = JSONUtils.parseObject(respString, Map.class);

        if (headers == null || headers.isEmpty()) {
            return;
        }
        String expries = null;
        if (headers.containsKey("expires")) {
            // expires counts seconds; a value parsing to 0 becomes 1800. Example: expires 60 gives
            // now plus 60,000 ms, and the 1000L factor keeps the product in long arithmetic.
            int expires = MathUtils.parseInt(String.valueOf(headers.get("expires")), 0);
            Logger.i(TAG, "repsonse expires " + expires);
            //如果没获取到时间，取默认的过期时间
            if (expires == 0) {
                expires = HttpHeaderCacheHelp.EXPIRES_TIME;
            }
            // The fixed-width digit format lets send compare expiry and current time as plain
            // strings.
            expries = TimeUtils.formatTimeByUS(expires * 1000L + System.currentTimeMillis(),
                "yyyyMMddHHmmss");
        }

        String lastModify = null;
        if (headers.containsKey("lastModify")) {
            lastModify = String.valueOf(headers.get("lastModify"));
        }

        // Without an expires field the record holds a null expiry, and send then goes to the
        // network.
        HttpHeaderCache cacheData = new HttpHeaderCache(cacheKey, lastModify, expries);
        dbController.insertOrUpdata(cacheData, "insertOrUpdata");
        Logger.d(TAG, "doSave ---- over");
    }

}
