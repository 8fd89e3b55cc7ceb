/*
 * Stand-in for the ad SDK's HTTP connection record.
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class HttpConnection {
}
