/*
 * Stand-in for the ad SDK's HTTP response, typed by the body it carries.
 */
package com.huawei.openalliance.ad.ppskit.net.http;

public class Response<T> {
}
