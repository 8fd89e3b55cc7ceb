/*
 * Type codes returned by content filters; AppPromoteFilter returns TYPE_SECOND and
 * ForceContentFilter returns TYPE_FORCE.
 */
package com.huawei.openalliance.ad.ppskit;

public interface FilterType {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_FORCE = 99;
    public static final int TYPE_FOURTH = 4;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
}
