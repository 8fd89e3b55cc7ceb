package com.huawei.hms.feature.dynamic;

/**
 * Wraps an object in an IObjectWrapper binder so it can be handed to a module in this process;
 * unwrap gives the object back.
 */
public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T object;

    private ObjectWrapper(T object) {
        this.object = object;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    /** The wrapped object, or null when the wrapper comes from another process or wraps none. */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper<T>) wrapper).object : null;
    }
}
