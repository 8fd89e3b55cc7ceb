/*
 * Runtime-retained marker for fields and methods that carries an optional name, which defaults to
 * an empty string.
 */
package com.huawei.petalpay.userapi.api.bi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记属性
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ReportField {
    String name() default "";
}
