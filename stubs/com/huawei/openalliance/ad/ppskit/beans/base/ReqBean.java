/*
 * Stand-in for the ad SDK's base of requests.
 */
package com.huawei.openalliance.ad.ppskit.beans.base;

public class ReqBean {
}
