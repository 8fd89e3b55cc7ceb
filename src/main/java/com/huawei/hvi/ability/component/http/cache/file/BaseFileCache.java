/*
 * Maps cache keys to files in one directory and empties that directory. get turns a key into a
 * file name through the name generator (SHA256NameGenerator unless another is passed) and returns
 * that path without creating or checking the file. clear deletes the plain files directly inside
 * the directory and adds up their sizes.
 */
package com.huawei.hvi.ability.component.http.cache.file;

import com.huawei.hvi.ability.component.http.cache.file.naming.NameGenerator;
import com.huawei.hvi.ability.component.http.cache.file.naming.SHA256NameGenerator;
import com.huawei.hvi.ability.component.log.Logger;

import java.io.File;

public abstract class BaseFileCache implements FileCache {
    private File cacheDir;

    private NameGenerator nameGenerator;

    public BaseFileCache(File cacheDir) {
        this(cacheDir, new SHA256NameGenerator());
    }

    public BaseFileCache(File cacheDir, NameGenerator generator) {
        this.cacheDir = cacheDir;
        this.nameGenerator = generator;
    }

    @Override
    public File get(String key) {
        String fileName = nameGenerator.generate(key);
        return new File(cacheDir, fileName);
    }

    /**
     * 清除缓存
     *
     * @return 返回被删除的文件总大小
     */
    @Override
    public long clear() {
        long bytes = 0;
        // listFiles returns null when the directory does not exist or cannot be read, so clear
        // then returns 0.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are neither entered nor removed.
                if (file.isFile()) {
                    long size = file.length();
                    // The size is read before deleting, because length() of a file that no longer
                    // exists is 0. A failed delete adds 0, so the total counts only files actually
                    // removed.
                    if (!file.delete()) {
                        size = 0;
                        Logger.e("HttpCache", "clear f delete fail");
                    }
                    bytes += size;
                }
            }
        }
        return bytes;
    }

    protected File getCacheDir() {
        return cacheDir;
    }
}
