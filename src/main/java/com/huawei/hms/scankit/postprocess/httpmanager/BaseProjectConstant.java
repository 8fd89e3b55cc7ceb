/*
 * Declares a single string constant; interface fields are implicitly public, static and final.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

public interface BaseProjectConstant {
    String SD_CACHE_PATH = "hueweiLens";
}
