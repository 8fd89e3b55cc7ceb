/*
 * Runtime-retained method annotation with name, permission and open flag; name and permission
 * default to empty, isOpen to false.
 */
package com.huawei.wallet.jssdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JSMethod {
    boolean isOpen() default false;

    String name() default "";

    String permission() default "";
}
