/*
 * Marks a type for annotation-processor registration into a list, giving generic return types and
 * a factory class name; retained in source only, so absent at runtime.
 */
package com.huawei.wallet.annotation.objectregister;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface AutoRegisterObjectList {

    String returnGenericTypes();

    String factoryClassName();

}
