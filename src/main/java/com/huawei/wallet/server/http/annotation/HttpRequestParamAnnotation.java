/*
 * Defines a method annotation that carries a parameter name and is kept at runtime, so it can be
 * read by reflection.
 */
package com.huawei.wallet.server.http.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HttpRequestParamAnnotation {
    String paramName();
}
