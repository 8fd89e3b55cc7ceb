/*
 * Binds a handler method to its command id, such as "0221"; runtime retention lets reflection read
 * it.
 */
package com.huawei.wallet.passcommon.business.uwb.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String id();
}
