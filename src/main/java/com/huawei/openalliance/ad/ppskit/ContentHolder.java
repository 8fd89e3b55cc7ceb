/*
 * Generic holder that gets and sets one ResponseData-typed content value.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ContentHolder<V extends ResponseData> {
    V getContent();

    void setContent(V v);
}
