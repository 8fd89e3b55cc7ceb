package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 查询参数键名常量
 */
public interface QueryKeys {

    /**
     * 查询本地路径键
     */
    String QUERY_LOCAL_PATH_KEY = "queryLocalPath";

}
