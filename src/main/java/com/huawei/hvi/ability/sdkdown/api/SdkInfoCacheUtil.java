/*
 * Stores SdkInfo records as JSON files in the file cache from UnLimitedCacheFactory, keyed by a
 * string such as a config id or domain, and reads them back into SdkInfo with fastjson.
 * HiSdkDownloadTask writes through setSdkInfoCache, and the query paths read through
 * getSdkInfoCache.
 */
package com.huawei.hvi.ability.sdkdown.api;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.http.cache.CacheHelper;
import com.huawei.hvi.ability.component.http.cache.CachePreserver;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.sdkdown.bean.SdkInfo;
import com.huawei.hvi.ability.sdkdown.util.DownloadFileUtil;
import com.huawei.hvi.ability.sdkdown.util.UnLimitedCacheFactory;
import com.huawei.hvi.ability.util.StorageUtils;

import java.io.File;

/**
 * 加载url数据缓存
 *
 */
public final class SdkInfoCacheUtil {

    private static final SdkInfoCacheUtil instance = new SdkInfoCacheUtil();

    private SdkInfoCacheUtil() {
    }

    /**
     * 返回单实例
     *
     * @return SdkInfoCacheUtil实例
     */
    public static SdkInfoCacheUtil getInstance() {
        return instance;
    }

    /**
     * 缓存SdkInfo信息
     *
     * @param key      缓存key值
     * @param jsonData 缓存sdkinfo json数据
     * @return 缓存结果
     */
    public boolean setSdkInfoCache(String key, String jsonData) {
        boolean result;
        if (key == null) {
            Logger.w("APLG_SdkInfoCacheUtil", "key url is null");
            return false;
        }
        File sdkInfoCacheFile = UnLimitedCacheFactory.getInstance().getFileCache().get(key);

        // Writes only when StorageUtils reports room for 1024 bytes; otherwise nothing is saved or
        // registered.
        if (StorageUtils.isHaveStorageSize(1024L)) {
            CachePreserver cachePreserver = new CachePreserver(jsonData, sdkInfoCacheFile, false);
            cachePreserver.doSave();

            // The file is registered under the key after saving, so later lookups by the same key
            // find it.
            UnLimitedCacheFactory.getInstance().getFileCache().put(key, sdkInfoCacheFile);
        } else {
            Logger.w("DownloadSdkCache", "no enough space to cache sdkInfo");
        }
        // The returned value comes from CacheHelper's lookup of the key, not from doSave, so it
        // can differ from whether this save ran.
        result = CacheHelper.getInstance().getCacheData(key);

        return result;
    }

    /**
     * 获取已经下载的SdkInfo信息
     *
     * @param key 缓存key
     * @return 缓存结果
     */
    public SdkInfo getSdkInfoCache(String key) {
        if (key == null) {
            Logger.w("APLG_SdkInfoCacheUtil", "key url is null");
            return null;
        }
        File sdkInfoFile = UnLimitedCacheFactory.getInstance().getFileCache().get(key);

        if (sdkInfoFile.exists()) {
            // Only the cache file's name, not its full path, is passed to DownloadFileUtil to read
            // the JSON.
            String json = DownloadFileUtil.getJsonFromFile(sdkInfoFile.getName());
            return JSON.parseObject(json, SdkInfo.class);
        }

        Logger.w("APLG_SdkInfoCacheUtil", "sdkInfo cache is null");
        return null;
    }

}
