/*
 * Marks a type for annotation-processor registration into a map under serviceKey, with generic
 * return types and factory class name; discarded after compilation.
 */
package com.huawei.wallet.annotation.objectregister;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface AutoRegisterObjectMap {
    String returnGenericTypes();

    String serviceKey();

    String factoryClassName();
}
