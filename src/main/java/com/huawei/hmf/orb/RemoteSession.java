/*
 * Maps ids to RemoteTarget objects for one connection. Ids come from one static counter shared by
 * all sessions and by IndexedObject, so they stay distinct across sessions until the int counter
 * overflows.
 */
package com.huawei.hmf.orb;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteSession {
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public HashMap<Long, RemoteTarget> targets = new HashMap<>();

    public static long nextId() {
        return idCounter.incrementAndGet();
    }

    public long put(IndexedObject<? extends RemoteTarget> object) {
        // Stores the target under the id fixed when the IndexedObject was built, not a new one.
        targets.put(object.getId(), object.getValue());
        return object.getId();
    }

    public long add(RemoteTarget remoteTarget) {
        long id = nextId();
        targets.put(id, remoteTarget);
        return id;
    }

    public RemoteTarget get(Long id) {
        return targets.get(id);
    }

    /**
     * Releases every target but leaves them in the map.
     */
    public void releaseAll() {
        for (RemoteTarget remoteTarget : targets.values()) {
            remoteTarget.release();
        }
    }
}
