/*
 * Builds the digital-key register class by name at run time with its no-argument constructor and
 * calls its public registerProviders method, which needs no compile-time reference to that class.
 * Any failure is caught and only logged, and registration is then skipped.
 */
package com.huawei.wallet.base.bundle.digitkey;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DigitkeyRegisterUtil {
    public static final String TAG = "DigitkeyRegisterUtil";

    public static void startRegister() {
        try {
            Class<?> cls = Class.forName("com.huawei.wallet.digitalkey.route.DigitalKeyRegister");
            Object provider = cls.getConstructor().newInstance();
            Method method = cls.getMethod("registerProviders");
            // An exception thrown inside registerProviders arrives wrapped as
            // InvocationTargetException and lands in the catch below.
            method.invoke(provider);
            LogC.info(TAG, "[startDigitakeyRegister][register success]");
        } catch (NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException | InstantiationException e) {
            LogC.error(TAG, "[startDigitakeyRegister][register failed]");
        }
    }
}
