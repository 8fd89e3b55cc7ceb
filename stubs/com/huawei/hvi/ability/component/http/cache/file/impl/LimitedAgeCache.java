/*
 * Stand-in for the video ability library's file cache whose entries expire maxAge
 * milliseconds after they were stored; an expired file is deleted when it is asked for.
 */
package com.huawei.hvi.ability.component.http.cache.file.impl;

import com.huawei.hvi.ability.component.http.cache.file.BaseFileCache;
import com.huawei.hvi.ability.component.http.cache.file.naming.NameGenerator;

import java.io.File;

public class LimitedAgeCache extends BaseFileCache {
    private final long maxAge;

    public LimitedAgeCache(File cacheDir, NameGenerator nameGenerator, long maxAge) {
        super(cacheDir, nameGenerator);
        this.maxAge = maxAge;
    }

    @Override
    public void put(String key, File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    @Override
    public File get(String key) {
        File file = super.get(key);
        if (file.exists() && System.currentTimeMillis() - file.lastModified() > maxAge) {
            file.delete();
        }
        return file;
    }
}
