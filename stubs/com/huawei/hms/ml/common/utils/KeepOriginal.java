/*
 * Stand-in for the ML kit's marker of members kept unobfuscated.
 */
package com.huawei.hms.ml.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface KeepOriginal {
}
