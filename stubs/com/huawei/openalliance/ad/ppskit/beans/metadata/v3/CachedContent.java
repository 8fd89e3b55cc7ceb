/*
 * Stand-in for the ad SDK's cached ad content.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata.v3;

public class CachedContent {
}
