/*
 * Keys that pair an original URL with its local path in a map.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface FileUrlKeys {

    /**
     * Map中原url键
     */
    String ORI_URL_KEY = "oriUrl";

    /**
     * Map中本地路径键
     */
    String LOCAL_PATH_KEY = "localPath";
}
