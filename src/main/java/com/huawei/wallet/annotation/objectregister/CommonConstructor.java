/*
 * Source-only marker for constructors; it carries no elements and is invisible at runtime, so only
 * annotation processors can read it.
 */
package com.huawei.wallet.annotation.objectregister;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.CONSTRUCTOR})
public @interface CommonConstructor {
}
