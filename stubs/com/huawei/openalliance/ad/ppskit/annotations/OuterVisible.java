/*
 * Stand-in for the ad SDK's marker of public API.
 */
package com.huawei.openalliance.ad.ppskit.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OuterVisible {
}
