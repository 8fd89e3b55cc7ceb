/*
 * Runtime-retained annotation for fields, carrying one optional string value that defaults to
 * empty.
 */
package com.huawei.wallet.jssdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JSField {
    String value() default "";
}
