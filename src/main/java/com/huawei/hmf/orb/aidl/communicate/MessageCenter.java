package com.huawei.hmf.orb.aidl.communicate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request handlers of this process by entity name. AIDLInvoke asks for a fresh handler for
 * each incoming call.
 */
public final class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Map<String, Class<? extends AIDLRequest>> requests = new ConcurrentHashMap<>();

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void register(String entityName, Class<? extends AIDLRequest> requestClass) {
        requests.put(entityName, requestClass);
    }

    /**
     * A new instance of the handler registered for the entity. No instances are kept, so null when
     * newInstance is false, when none is registered, or when it cannot be made.
     */
    public AIDLRequest getRequest(String entityName, boolean newInstance) {
        Class<? extends AIDLRequest> requestClass = entityName == null ? null : requests.get(entityName);
        if (requestClass == null || !newInstance) {
            return null;
        }
        try {
            return requestClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
