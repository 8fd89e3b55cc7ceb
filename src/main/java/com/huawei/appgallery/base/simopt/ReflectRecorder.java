/*
 * Hook that ReflectUtil calls with the receiver and Method before each reflective invocation.
 */
package com.huawei.appgallery.base.simopt;

import java.lang.reflect.Method;

public class ReflectRecorder {

    public static void record(Object receiver, final Method method) {
    }
}
