/*
 * Registers an ApplyBankCardManagerApi with ApiManager. registerProviders first stores a
 * DummyApplyBankCardManager, then calls createApiImpl, which loads a named implementation class by
 * reflection and calls its getInstance. Only a non-null result replaces the dummy, so a lookup
 * after registration finds some instance either way.
 */
package com.huawei.wallet.base.bundle.apply.bankcard;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class ApplyBankCardManagerProviderRegister {
    public static final String logTag = ApplyBankCardManagerProviderRegister.class.getSimpleName();

    public static final String implClassName = "com.huawei.wallet.oversea.apply.bankcard.iml.ApplyBankCardEntranceImpl";

    public static final String getInstanceMethodName = "getInstance";

    /**
     * getInstance is looked up as a public no-argument method and invoked with a null receiver, so
     * it has to be static. A class, method, access, security or invocation error is logged by its
     * type and yields null.
     */
    public static ApplyBankCardManagerApi createApiImpl() {
        try {
            Class<?> implClass = Class.forName(implClassName);
            Method method = implClass.getMethod(getInstanceMethodName);
            // setAccessible runs inside doPrivileged so that the call is checked against this
            // code's own permissions.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            Object obj = method.invoke(null);
            return (ApplyBankCardManagerApi) obj;
        } catch (SecurityException e) {
            LogC.errorDefault(logTag, "getPaywiserManagerApiImpl SecurityException");
        } catch (ClassNotFoundException e) {
            LogC.errorDefault(logTag, "getPaywiserManagerApiImpl ClassNotFoundException");
        } catch (InvocationTargetException e) {
            LogC.errorDefault(logTag, "getPaywiserManagerApiImpl InvocationTargetException");
        } catch (IllegalAccessException e) {
            LogC.errorDefault(logTag, "getPaywiserManagerApiImpl IllegalAccessException");
        } catch (NoSuchMethodException e) {
            LogC.errorDefault(logTag, "getPaywiserManagerApiImpl NoSuchMethodException");
        }
        return null;
    }

    public void registerProviders() {
        //先注册dummy
        ApiManager.putInstance(ApplyBankCardManagerApi.class, new DummyApplyBankCardManager());

        //再加载实际实现
        ApplyBankCardManagerApi impl = createApiImpl();
        // Logs the instance's toString, or "null" when loading failed.
        LogC.info(logTag, "registerProviders==" + impl);
        if (impl == null) {
            return;
        }


        // Calls createApiImpl a second time and stores that result over the dummy.
        ApiManager.putInstance(ApplyBankCardManagerApi.class, createApiImpl());
    }
}
