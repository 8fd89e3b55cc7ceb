/*
 * Stand-in for the ad SDK's HTTP response.
 */
package com.huawei.openalliance.ad.ppskit.net.http;

public class Response {
}
