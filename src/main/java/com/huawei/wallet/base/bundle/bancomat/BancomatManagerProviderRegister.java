/*
 * Registers a BancomatManagerApi with ApiManager. A DummyBancomatManger is always stored first.
 * The real implementation is loaded by reflection only when BundleDFManager reports the
 * dfBusinessKeyA module installed, and it replaces the dummy only when loading succeeds.
 */
package com.huawei.wallet.base.bundle.bancomat;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFConstant;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 注册bancomat接口的实现
 */

public class BancomatManagerProviderRegister {
    public static final String logTag = BancomatManagerProviderRegister.class.getSimpleName();

    public static final String implClassName = "com.huawei.wallet.business.bancomat.impl.BancomatEntranceImpl";

    public static final String getInstanceMethodName = "getInstance";

    /**
     * Finds the class by name, invokes its public static no-argument getInstance and casts the
     * result. Any of the five caught reflective or security exceptions is logged at info level and
     * yields null.
     */
    public static BancomatManagerApi createManagerApi() {
        try {
            Class<?> implClass = Class.forName(implClassName);
            Method method = implClass.getMethod(getInstanceMethodName);
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            Object obj = method.invoke(null);
            return (BancomatManagerApi) obj;
        } catch (SecurityException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogC.info(logTag, "getBancomatManagerApiImpl error");
        }
        return null;
    }

    public void registerProviders() {
        //先注册dummy
        ApiManager.putInstance(BancomatManagerApi.class, new DummyBancomatManger());

        //模块可用时再加载实际实现
        if(BundleDFManager.getInstance().isModuleInstalled(BundleDFConstant.dfBusinessKeyA)){
            BancomatManagerApi bancomatManagerApi = createManagerApi();
            LogC.info(logTag, "registerProviders==" + bancomatManagerApi);
            if (bancomatManagerApi == null) {
                return;
            }
            // Stores the result of a second createManagerApi call, not the instance checked above.
            ApiManager.putInstance(BancomatManagerApi.class, createManagerApi());
        }
    }
}
