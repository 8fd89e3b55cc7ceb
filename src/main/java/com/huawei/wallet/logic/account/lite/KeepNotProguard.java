package com.huawei.wallet.logic.account.lite;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a declaration that a shrinker must keep under its written name, such as a class whose
 * fields are filled by reflection from JSON.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepNotProguard {
}
