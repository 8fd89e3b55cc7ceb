/*
 * Marker type for any adapter that HealthBase can hold.
 */
package com.huawei.wallet.commonbase.health;

public interface HealthBaseAdapter
{
}
