// Stand-in for the module framework's remote part (com.huawei.hmf.orb.bridge): the bridges by
// return type. Only Task is bridged: the task completes with the remote call's converted value.
package com.huawei.hmf.orb.bridge;

import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.orb.exception.InvocationException;
import com.huawei.hmf.tasks.Task;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class RemoteBridgeFactory {
    private static final Bridge TASK_BRIDGE = (invoker, result, typeToken) -> {
        Type type = typeToken.getType();
        final Type valueType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        return result.getTask().continueWith(task -> {
            InvokeService.Response response = task.getResult();
            if (response == null || !response.isSuccessful()) {
                throw new InvocationException("Remote call failed");
            }
            return response.ret == null ? null : response.ret.cast(valueType);
        });
    };

    private RemoteBridgeFactory() {
    }

    /** The bridge for values of type, or null when calls returning it run synchronously. */
    public static Bridge getBridge(Class<?> type) {
        return type == Task.class ? TASK_BRIDGE : null;
    }
}
