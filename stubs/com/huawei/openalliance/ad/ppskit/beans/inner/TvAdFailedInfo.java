/*
 * Stand-in for the ad SDK's TV ad failure record.
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

public class TvAdFailedInfo {
}
