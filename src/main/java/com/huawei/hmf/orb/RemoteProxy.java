/*
 * Client-side stub that forwards calls for a remote object, identified by id, through a
 * RemoteInvoker. Every call carries this proxy's id as its first argument. invoke first looks for
 * a Bridge for the declared return type; if one exists, it calls asynchronously and lets the
 * bridge wrap the pending result. Otherwise it calls synchronously and decodes the Variant result.
 * For interfaces with NamedMethod annotations, it returns a NamingRemoteProxy bound to the
 * returned id.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.annotation.NamedMethod;
import com.huawei.hmf.orb.aidl.NamingRemoteProxy;
import com.huawei.hmf.orb.aidl.client.impl.ResolvePendingResult;
import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.orb.aidl.request.TypeKind;
import com.huawei.hmf.orb.bridge.Bridge;
import com.huawei.hmf.orb.bridge.RemoteBridgeFactory;
import com.huawei.hmf.orb.exception.InvocationException;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.hmf.services.codec.Variant;

import java.lang.reflect.Method;

public class RemoteProxy {
    public static final Object[] EMPTY_ARGS = new Object[0];

    public RemoteInvoker invoker;

    /**
     * Stays -1 until setId assigns the remote object's id; whatever value it holds is sent with
     * every call.
     */
    public long id = -1;

    public RemoteProxy(RemoteInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Example: id 5 with args [a, b] gives [5, a, b]; null args give [5].
     */
    public final Object[] prependId(Object[] args) {
        if (args == null) {
            args = EMPTY_ARGS;
        }
        Object[] newArgs = new Object[args.length + 1];
        newArgs[0] = id;
        if (args.length > 0) {
            System.arraycopy(args, 0, newArgs, 1, args.length);
        }
        return newArgs;
    }

    public Object invoke(String apiName, String methodName,
                         TypeToken typeToken, Object... args) {
        if (typeToken != null) {
            Class<?> objType = typeToken.getRawType();
            if (objType != null) {
                Bridge bridge = RemoteBridgeFactory.getBridge(objType);
                if (bridge != null) {
                    ResolvePendingResult<InvokeService.Response> resolver
                            = invoker.invokeAsync(apiName, methodName, prependId(args));
                    return bridge.create(invoker, resolver, typeToken);
                }
            }
        }

        Class<?> objType = typeToken != null ? typeToken.getRawType() : null;
        // Interfaces with named methods are returned as naming proxies.
        TypeKind numericType = TypeKind.CLASS;
        // Only interfaces can become NamedClass, and a single annotated method among getMethods is
        // enough.
        if (objType != null && objType.isInterface()) {
            Method[] methods = objType.getMethods();
            for (Method method : methods) {
                if (method.getAnnotation(NamedMethod.class) != null) {
                    numericType = TypeKind.NamedClass;
                    break;
                }
            }
        }
        // The call is sent even when typeToken is null.
        InvokeService.Response response = invoker.invokeSync(apiName, methodName, numericType, prependId
                (args));
        // A null typeToken means no value is expected, so the response is not inspected and even a
        // failed call returns null.
        if (typeToken == null) {
            return null;
        }
        if (response == null) {
            throw new InvocationException("Unexpected null value returned.");
        }
        if (!response.isSuccessful()) {
            Variant ret = response.ret;
            // On failure, ret carries the error code cast to int; a missing ret is reported as
            // "unknown".
            Object errCode = ret == null ? "unknown" : ret.cast(int.class);
            throw new InvocationException("Invoke failed, error code " + errCode);
        }

        if (numericType == TypeKind.NamedClass) {
            // For named interfaces the result is the remote object's id, which is wrapped in a new
            // proxy for the raw type.
            Long id = (Long) response.ret.cast(Long.class);
            return NamingRemoteProxy.newProxy(invoker, new Class[]{typeToken.getRawType()}, id);
        } else {
            return response.ret.cast(typeToken.getType());
        }
    }

    public void setId(long id) {
        this.id = id;
    }
}
