package com.huawei.hmf.services.ui.internal;

import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Object pools. The cross-process transmission is converted to long and then converted back to
 * object using the object pool.
 */
class ObjectPool {
    /**
     * Process-wide singleton. An id has meaning only inside this process.
     */
    public static final ObjectPool INSTANCE = new ObjectPool();

    public static final AtomicLong idCounter = new AtomicLong(0);

    public final LongSparseArray<Object> objects;

    public ObjectPool() {
        objects = new LongSparseArray<Object>();
    }

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    public Long put(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value cannot be null.");
        }
        // Ids start at 0 and are never reused, even after remove.
        Long id = idCounter.getAndIncrement();
        objects.put(id, value);
        return id;
    }

    /**
     * Returns null for an id that is unknown or was removed.
     */
    public Object get(Long id) {
        return objects.get(id);
    }

    public void remove(Long id) {
        objects.remove(id);
    }
}
