/*
 * Chooses which PrivaTraManagerApi object ApiManager hands out. registerPrivaTraManager first
 * registers the logging-only DummyPrivaTraManager. It replaces that with a real implementation
 * only when the "DFBusiness" module is installed and a reflective call to the implementation
 * class's static getInstance() returns a value. Any failure while loading keeps the dummy in
 * place.
 */
package com.huawei.wallet.base.bundle.privatra;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Blue code registration class
 *
 */
public class PrivaTraManagerProviderRegister {
    /**
     * Must be a class with a public no-argument static getInstance(); getMethod finds only public
     * methods.
     */
    public static final String BLUE_CODE_IMPL_CLASS_NAME = "com.huawei.wallet.business.privatra.impl.PrivaTraCardEntranceImpl";

    public static final String GET_INSTANCE_METHOD_NAME = "getInstance";

    public static final String TAG = "PrivaTraManagerProviderRegister";

    /**
     * Get blue code manager api impl
     *
     * @return PrivaTraManagerApi
     */
    public static PrivaTraManagerApi getPrivaTraManagerApiImpl() {
        try {
            Class<?> clazz = Class.forName(BLUE_CODE_IMPL_CLASS_NAME);
            Method method = clazz.getMethod(GET_INSTANCE_METHOD_NAME);
            // setAccessible runs inside doPrivileged; a SecurityException it throws is caught
            // below and gives null.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            // getInstance is static, so the receiver is null. A result that is not a
            // PrivaTraManagerApi throws ClassCastException, which is not caught here.
            return (PrivaTraManagerApi) method.invoke(null);
        } catch (SecurityException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException ex) {
            LogC.info(TAG, "getPrivaTraManagerApiImpl error");
            // Null signals that the real implementation could not be loaded, and
            // registerPrivaTraManager then keeps the dummy.
            return null;
        }
    }

    /**
     * Register blue code manager
     */
    public void registerPrivaTraManager() {
        // Registering the dummy first means a lookup finds an instance even when the early returns
        // below run.
        ApiManager.putInstance(PrivaTraManagerApi.class, new DummyPrivaTraManager());
        // Without the module the implementation class is not loaded at all, and the dummy stays
        // registered.
        if (!BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
            return;
        }
        if (getPrivaTraManagerApiImpl() == null) {
            return;
        }
        // The reflective lookup runs a second time here, so the registered instance is whatever
        // this second getInstance call returns.
        ApiManager.putInstance(PrivaTraManagerApi.class, getPrivaTraManagerApiImpl());
    }
}
