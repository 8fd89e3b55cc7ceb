/*
 * Registers the curve card API in ApiManager. A logging stub is registered first. When the
 * DFBusiness feature is installed, the real implementation is then loaded by reflection and
 * replaces the stub. Every reflection failure caught here is logged as a warning and yields null,
 * which leaves the stub as the registered instance.
 */
package com.huawei.wallet.base.bundle.curve;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class CurveCardManagerProviderRegister {
    public static final String TAG = "CurveCardManagerProviderRegister";
    public static final String curveEntranceImplClassName = "com.huawei.wallet.business.curve.impl.CurveCardEntranceImpl";
    public static final String getInstanceMethodName = "getInstance";

    /**
     * Resolves the implementation class by name and calls its public no-argument static
     * getInstance by reflection. It returns null for the five caught exceptions. Anything else
     * propagates to the caller, such as a ClassCastException when the returned object does not
     * implement the interface.
     */
    public static CurveCardManagerApi loadCurveCardManagerImpl() {
        try {
            final Method method = Class.forName(curveEntranceImplClassName).getMethod(getInstanceMethodName, new Class[0]);
            // setAccessible runs inside a privileged block, so the permission check uses this
            // code's own protection domain rather than that of its callers.
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            // The receiver is null because getInstance is static. The cast happens here, outside
            // any catch for ClassCastException.
            return (CurveCardManagerApi) method.invoke(null, new Object[0]);
        } catch (SecurityException e) {
            LogC.warn(TAG, "getCurveManagerApiImpl SecurityException");
            return null;
        } catch (ClassNotFoundException e2) {
            LogC.warn(TAG, "getCurveManagerApiImpl ClassNotFoundException");
            return null;
        } catch (InvocationTargetException e3) {
            LogC.warn(TAG, "getCurveManagerApiImpl InvocationTargetException");
            return null;
        } catch (IllegalAccessException e4) {
            LogC.warn(TAG, "getCurveManagerApiImpl IllegalAccessException");
            return null;
        } catch (NoSuchMethodException e5) {
            LogC.warn(TAG, "getCurveManagerApiImpl NoSuchMethodException");
            return null;
        }
    }

    public void registerCurveCardManager() {
        // Putting the stub first registers the type even when the feature is absent or loading
        // returns null.
        ApiManager.putInstance(CurveCardManagerApi.class, new DummyCurveCardManager());
        if (BundleDFManager.getInstance().isFeatureInstalled("DFBusiness")) {
            CurveCardManagerApi loadCurveCardManagerImpl = loadCurveCardManagerImpl();
            LogC.info(TAG, "registerProviders==" + loadCurveCardManagerImpl);
            // A null result keeps the stub registration instead of overwriting it with null.
            if (loadCurveCardManagerImpl != null) {
                ApiManager.putInstance(CurveCardManagerApi.class, loadCurveCardManagerImpl);
            }
        }
    }
}
