/*
 * Stand-in for the ad SDK's marker of internal API.
 */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface InnerApi {
}
