package com.huawei.wallet.proguard;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration that a shrinker must keep under its written name, such as a bean whose
 * fields are filled by reflection from JSON.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepNotProguard {
}
