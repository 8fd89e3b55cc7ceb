/*
 * Exposes a package name, a version, a timestamp and a long count, each with a matching getter and
 * setter.
 */
package com.huawei.openalliance.ad.ppskit;

public interface AppInfoStore {
    long getCount();

    String getPackageName();

    long getTimestamp();

    String getVersion();

    void setCount(long count);

    void setPackageName(String packageName);

    void setTimestamp(long timestamp);

    void setVersion(String version);
}
