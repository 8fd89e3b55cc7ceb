/*
 * Runtime-visible marker for request types, inherited by subclasses. isOnlyChinaRequest has no
 * default and must be given; isHuaweiCardRequest defaults to false.
 */
package com.huawei.wallet.restclient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
public @interface RequestProperty {
    boolean isHuaweiCardRequest() default false;

    boolean isOnlyChinaRequest();
}
