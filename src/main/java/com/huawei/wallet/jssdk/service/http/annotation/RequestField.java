/*
 * Marks fields with an optional name string for code that reads request fields by reflection.
 */
package com.huawei.wallet.jssdk.service.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection see the annotation; without it, getAnnotation would return
 * null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestField
{
  String value() default "";
}
