/*
 * Runtime-retained field marker; false keeps the field out of SignToString output, and unmarked
 * fields are included.
 */
package com.huawei.petalpay.usercommon.base.util.sortsign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Signature {
    boolean value() default true;
}
