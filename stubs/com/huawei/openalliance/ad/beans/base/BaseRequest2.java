/*
 * Stand-in for the ad SDK's base of server requests (sent as JSON): each request names its
 * action, digest and URL path.
 */
package com.huawei.openalliance.ad.beans.base;

public abstract class BaseRequest2 {
    public abstract String getAction();

    public abstract String getDigest();

    public abstract String getUrlPath();
}
