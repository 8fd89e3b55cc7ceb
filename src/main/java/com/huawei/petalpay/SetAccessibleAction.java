/*
 * A PrivilegedAction whose run makes the wrapped Method accessible; a null method is skipped, and
 * the result is always null.
 */
package com.huawei.petalpay;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

public final class SetAccessibleAction implements PrivilegedAction {
    public Method method;

    public SetAccessibleAction(Method method) {
        this.method = method;
    }

    @Override
    public final Object run() {
        AccessibleObject target = this.method;
        if (target != null) {
            target.setAccessible(true);
        }
        return null;
    }
}
