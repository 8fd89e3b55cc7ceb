/*
 * Eagerly created singleton holding a shared Context and three public strings that start empty.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.content.Context;

public class CacheManager{
    /**
     * Must be assigned before MyHttpManager or PropertiesUtil is first used, because both read it
     * during class initialization.
     */
    public Context context;
    private static final CacheManager cacheManager = new CacheManager();
    public String localCity = "";
    public String displayName = "";
    public String currentPosition = "";
    private CacheManager(){
    }
    public static CacheManager getInstance(){
        return cacheManager;
    }
}
