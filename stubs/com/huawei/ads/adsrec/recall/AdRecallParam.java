/*
 * Stand-in for the ad recommendation engine's recall parameters (handed on as a value).
 */
package com.huawei.ads.adsrec.recall;

public class AdRecallParam {
}
