/*
 * Keeps a static map from names to classes. Each createInterceptor call builds a fresh instance
 * with the class's no-argument constructor. Registering an existing name again replaces the
 * earlier class.
 */
package com.huawei.location.lite.common.http;

import com.huawei.location.lite.common.http.adapter.InterceptorAdapter;

import java.util.HashMap;

public class HttpInterceptorEx {
    public static final HashMap<String, Class> interceptors = new HashMap<>();

    public static void register(String name,Class clazz){
        interceptors.put(name,clazz);
    }

    public static InterceptorAdapter createInterceptor(String name){
        Class clazz = interceptors.get(name);
        if (clazz == null){
            return null;
        }
        // Returns null when the constructor fails or when the class is not an InterceptorAdapter,
        // because the ClassCastException is caught as well.
        try {
            return (InterceptorAdapter) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
