/*
 * Stand-in for the ad SDK's marker of sensitive fields kept out of logs.
 */
package com.huawei.openalliance.ad.ppskit.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Sensitive {
}
