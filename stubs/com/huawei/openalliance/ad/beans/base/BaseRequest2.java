/*
 * Stand-in for the ad SDK's base of server requests (sent as JSON).
 */
package com.huawei.openalliance.ad.beans.base;

public class BaseRequest2 {
}
