// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): a local proxy for a
// remote object, whose calls go through the invoker with the object's id as first argument.
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.orb.RemoteInvoker;
import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.orb.aidl.request.TypeKind;
import com.huawei.hmf.orb.exception.InvocationException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class NamingRemoteProxy {
    private NamingRemoteProxy() {
    }

    public static Object newProxy(final RemoteInvoker invoker, final Class[] interfaces, final Long id) {
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args, id);
            }
            int count = args == null ? 0 : args.length;
            Object[] callArgs = new Object[count + 1];
            callArgs[0] = id;
            if (count > 0) {
                System.arraycopy(args, 0, callArgs, 1, count);
            }
            InvokeService.Response response = invoker.invokeSync(interfaces[0].getName(), method.getName(),
                    TypeKind.CLASS, callArgs);
            if (response == null || !response.isSuccessful()) {
                throw new InvocationException("Invoke failed: " + method.getName());
            }
            if (method.getReturnType() == void.class || response.ret == null) {
                return null;
            }
            return response.ret.cast(method.getGenericReturnType());
        });
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, Long id) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return id.hashCode();
            default:
                return "RemoteProxy#" + id;
        }
    }
}
