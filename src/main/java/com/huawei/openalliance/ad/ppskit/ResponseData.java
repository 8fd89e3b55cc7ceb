/*
 * Empty marker type that serves as the bound for ContentHolder content.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ResponseData {
}
