package com.huawei.petalpay.usercommon.base.proguard;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration that a shrinker must keep under its written name, such as a bean that Gson
 * fills by reflection.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepNotProguard {
}
