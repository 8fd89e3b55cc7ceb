/*
 * File cache built on BaseFileCache that uses SHA256NameGenerator unless another generator is
 * given. put stamps the file with the current time and stores that time for each File in
 * lastModifiedTimes. get passes straight through to the base class.
 */
package com.huawei.hvi.ability.sdkdown.util;

import com.huawei.hvi.ability.component.http.cache.file.BaseFileCache;
import com.huawei.hvi.ability.component.http.cache.file.naming.NameGenerator;
import com.huawei.hvi.ability.component.http.cache.file.naming.SHA256NameGenerator;
import com.huawei.hvi.ability.component.log.Logger;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UnLimitedAgeCache extends BaseFileCache {

    /**
     * Synchronized so that puts from several threads do not corrupt the map.
     */
    private final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * constructor
     *
     * @param cacheDir      cache dir
     * @param nameGenerator GeneratorName type
     */
    public UnLimitedAgeCache(final File cacheDir, final NameGenerator nameGenerator) {
        super(cacheDir, nameGenerator);
    }

    /**
     * constructor
     *
     * @param cacheDir cache dir
     */
    public UnLimitedAgeCache(final File cacheDir) {
        this(cacheDir, new SHA256NameGenerator());
    }

    @Override
    public void put(String key, File file) {
        long currentTime = System.currentTimeMillis();
        // 判断文件是否修改成功,等待时间更新
        if (!file.setLastModified(currentTime)) {
            Logger.e("DownloadSdkCache", "LimitedAgeCache,put file setLastModified fail");
        }
        lastModifiedTimes.put(file, currentTime);
    }

    @Override
    public File get(String key) {
        return super.get(key);
    }
}
