/*
 * Operations on a URL-keyed cache: initialize it, add, set or remove URLs, query cached sizes and
 * counts, start or stop.
 */
package com.huawei.wiseplayerimp;

public interface ICache {
    void addURL(String str, String str2, int i);

    void clearURL();

    int getCachedSize(String str);

    int getCachedURLs();

    int getTotalCachedSize();

    boolean initCache(String str, int i, int i2);

    void removeURL(String str);

    void setURL(String str, String str2);

    void start();

    void stop();
}
