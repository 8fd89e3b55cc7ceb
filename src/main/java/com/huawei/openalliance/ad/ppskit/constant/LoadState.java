/*
 * Three load states; declaration order gives the ordinals UNLOAD 0, LOADING 1 and LOADED 2.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public enum LoadState {
    UNLOAD(),
    LOADING(),
    LOADED()
}
