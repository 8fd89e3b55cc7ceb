/*
 * Wraps one reflected Method in a PrivilegedAction whose run marks it accessible when it is
 * non-null and always returns null.
 */
package com.huawei.pay.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

/**
 * Privileged action that makes the given method accessible.
 */
public class AccessPermissionUtil implements PrivilegedAction {
    public Method method;

    public AccessPermissionUtil(Method method){
        this.method = method;
    }

    @Override
    public Object run() {
        AccessibleObject accessible = this.method;
        if(accessible != null)
            accessible.setAccessible(true);
        return null;
    }
}
