/*
 * Holds the single process-wide file cache that CacheHelper, CacheLoader and CommonMessageSender
 * all look entries up in, created eagerly when the class loads.
 */
package com.huawei.hvi.ability.component.http.cache;

import com.huawei.hvi.ability.component.http.cache.file.FileCache;
import com.huawei.hvi.ability.component.http.cache.file.FileCacheStorageUtil;
import com.huawei.hvi.ability.component.http.cache.file.impl.LimitedAgeCache;
import com.huawei.hvi.ability.component.http.cache.file.naming.SHA256NameGenerator;

import java.io.File;

/**
 * CacheFactory
 *
 */
public final class CacheFactory {
    private static final CacheFactory instance = new CacheFactory();

    private FileCache fileCache;

    /**
     * Entries live in the directory from FileCacheStorageUtil, are named by SHA256NameGenerator,
     * and the cache is given 604800000 ms, which is 7 × 24 × 3600 × 1000, seven days.
     */
    private CacheFactory() {
        File cacheDirectory = FileCacheStorageUtil.getCacheDirectory();
        fileCache = new LimitedAgeCache(cacheDirectory, new SHA256NameGenerator(),
            604800000L);
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static CacheFactory getInstance() {
        return instance;
    }

    /**
     * get file cache
     *
     * @return fileCache
     */
    public FileCache getFileCache() {
        return fileCache;
    }
}
