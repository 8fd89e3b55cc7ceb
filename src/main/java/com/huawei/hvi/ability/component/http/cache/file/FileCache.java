package com.huawei.hvi.ability.component.http.cache.file;

import java.io.File;

/**
 * A cache of files stored under keys.
 */
public interface FileCache {
    File get(String key);

    void put(String key, File file);

    long clear();
}
