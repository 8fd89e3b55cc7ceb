/*
 * Runtime-retained type annotation: type must be given, while permission defaults to empty and
 * isOpen to false.
 */
package com.huawei.wallet.jssdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSNativeMsg {
    String type();

    String permission() default "";

    boolean isOpen() default false;
}
