/*
 * Stand-in for the ad SDK's ad view interface (used as a type only).
 */
package com.huawei.openalliance.ad.views.interfaces;

public interface AdViewInterface {
}
