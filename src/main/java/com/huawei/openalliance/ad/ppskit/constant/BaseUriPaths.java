package com.huawei.openalliance.ad.ppskit.constant;

/**
 * Base of the kit's interfaces of content URI paths.
 */
public interface BaseUriPaths {
}
