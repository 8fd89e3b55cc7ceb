package com.huawei.hms.scankit.postprocess.httpmanager;

/**
 * On first class access, creates the shared BaseHttpManager and its HttpServer proxy.
 */
public class MyHttpManager {
    /**
     * CacheManager's context must already be set, because this is the call that fixes the address
     * and Context for the whole process.
     */
    public final static BaseHttpManager httpManager = BaseHttpManager.getInstance(Api.getScanBaseAddress(), CacheManager.getInstance().context);
    public final static HttpServer mHttpServer = httpManager.
            initHttpService(HttpServer.class);
}
