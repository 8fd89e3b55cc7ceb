/*
 * Eager singleton holding one UnLimitedAgeCache rooted at SdkContext.getFilePath(). The cache is
 * built when the class loads, so SdkContext.init must run first or the root becomes File("").
 * Later init calls do not move it.
 */
package com.huawei.hvi.ability.sdkdown.util;

import com.huawei.hvi.ability.component.http.cache.file.FileCache;
import com.huawei.hvi.ability.component.http.cache.file.naming.SHA256NameGenerator;

import java.io.File;

public final class UnLimitedCacheFactory {
    private static final UnLimitedCacheFactory instance = new UnLimitedCacheFactory();
    private FileCache cache;

    private UnLimitedCacheFactory() {
        File file = new File(SdkContext.getFilePath());
        cache = new UnLimitedAgeCache(file, new SHA256NameGenerator());
    }

    public static UnLimitedCacheFactory getInstance() {
        return instance;
    }

    public FileCache getFileCache() {
        return this.cache;
    }
}
