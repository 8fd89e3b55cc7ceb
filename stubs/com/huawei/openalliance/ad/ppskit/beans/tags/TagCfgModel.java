/*
 * Stand-in for the ad SDK's tag configuration.
 */
package com.huawei.openalliance.ad.ppskit.beans.tags;

public class TagCfgModel {
}
