/*
 * Stand-in for the ad SDK's base of responses: the HTTP code the response came with.
 */
package com.huawei.openalliance.ad.ppskit.beans.base;

public class RspBean {
    public int responseCode = -1;
}
