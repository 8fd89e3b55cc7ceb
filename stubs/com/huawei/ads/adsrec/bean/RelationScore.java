/*
 * Stand-in for the ad recommendation engine's relation score (used as a list element type).
 */
package com.huawei.ads.adsrec.bean;

public class RelationScore {
}
