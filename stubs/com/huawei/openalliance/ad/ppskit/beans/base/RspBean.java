/*
 * Stand-in for the ad SDK's base of responses.
 */
package com.huawei.openalliance.ad.ppskit.beans.base;

public class RspBean {
}
