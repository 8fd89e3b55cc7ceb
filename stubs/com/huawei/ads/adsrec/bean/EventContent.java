/*
 * Stand-in for the ad recommendation engine's event content (handed on as a value).
 */
package com.huawei.ads.adsrec.bean;

public class EventContent {
}
