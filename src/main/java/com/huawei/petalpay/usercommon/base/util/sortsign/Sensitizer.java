/*
 * Runtime-retained marker read by FieldWrapper; an unmarked field counts as sensitizer true with a
 * null type, not ALL.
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
public @interface Sensitizer {
    boolean value() default true;

    SensitiveType sensitizeType() default SensitiveType.ALL;
}
