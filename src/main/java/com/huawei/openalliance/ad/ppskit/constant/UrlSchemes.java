/*
 * Lowercase scheme prefixes, each already ending in the :// separator. http and https are separate
 * entries, so a test against one does not match the other.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface UrlSchemes {
    String httpScheme = "http://";
    String httpsScheme = "https://";
    String fileScheme = "file://";
    String contentScheme = "content://";
    String assetScheme = "asset://";
    String resScheme = "res://";
    String diskCacheScheme = "diskcache://";

}
