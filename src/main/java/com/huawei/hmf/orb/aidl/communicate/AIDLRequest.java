/*
 * Base for server-side handlers of one message entity type R. complete gates the call on the
 * client identity: a missing identity fails at once, an authorized client skips validate, and
 * otherwise a positive validate result is sent back as the error code. createEntity finds R by
 * reflection on the generic superclass so the invoker can decode a payload into a fresh instance.
 */
package com.huawei.hmf.orb.aidl.communicate;

import com.huawei.hmf.orb.IMessageEntity;
import com.huawei.hmf.services.internal.GenericTypeReflector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AIDLRequest<R extends IMessageEntity> {
    public static final String TAG = "AIDLRequest";

    public AIDLResponse response;

    public ClientIdentity clientIdentity;

    public final void complete(R request) {
        int errorCode;
        if (clientIdentity == null || !clientIdentity.hasIdentity()) {
            response.sendError(207135000);
            return;
        }
        errorCode = clientIdentity.isAuthorized() ? 0 : validate(request);
        // Only positive codes are errors: validate returning 5 sends error 5, while 0 or -1 both
        // reach handle.
        if (errorCode <= 0) {
            handle(request);
        } else {
            response.sendError(errorCode);
        }
    }

    public int validate(R request) {
        return 0;
    }

    public abstract void handle(R request);

    public final Class<R> getEntityClass() {
        Class<?> cls = getClass();
        Type genType = cls.getGenericSuperclass();
        // Walk up the hierarchy to the first parameterized superclass
        while (!(genType instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            genType = cls.getGenericSuperclass();
        }
        // Takes the first type argument, so R must be the first type parameter of that
        // parameterized superclass.
        Type parameterizedType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        return (Class<R>) GenericTypeReflector.getType(parameterizedType);
    }

    /**
     * Needs a no-argument constructor that newInstance can reach; any exception it throws yields
     * null.
     */
    public R createEntity() {
        Class<R> entityClass = getEntityClass();
        try {
            return entityClass.newInstance();
        } catch (Exception e) {
        }
        return null;
    }
}
