/*
 * Holds one method-name string, spelled as its constant in camel case.
 */
package com.huawei.openalliance.ad.constant;

public interface RTCMethods {
    String QUERY_UUID = "queryUUID";
}
