// Stand-in for com.alipay.inside.mobile.framework.service.annotation.NoRelogin (the Alipay Inside
// RPC framework): marks an RPC that must not ask the user to log in again.
package com.alipay.inside.mobile.framework.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NoRelogin {
}
