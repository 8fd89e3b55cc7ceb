/*
 * Holds two lower-case string keys for map entries.
 */
package com.huawei.openalliance.ad.constant;

/**
 * Map key names
 */
public interface MapKeyNames {

    String CONTENT = "content";

    String SDK_VERSION = "sdk_version";
}
