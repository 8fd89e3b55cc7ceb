/*
 * Binds a model field to its TLV tag string; runtime retention lets reflection map tags to fields.
 */
package com.huawei.wallet.passcommon.business.uwb.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TlvValue {
    String tag();
}
