package com.huawei.hwddmp;

import android.util.Log;

import com.huawei.hwddmp.sessionservice.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Management of object stubs.
 * <p>
 * Implements the function of CRUD of object stubs.
 */
public class RObjectStubMgr {
    public static final String LOG_TAG = "CtrlBus";

    /**
     * Keyed by stub handle. This is a plain HashMap, so every access must hold lock.
     */
    public final HashMap<Long, RObjectStub> stubs;
    public final Object lock;

    public RObjectStubMgr() {
        stubs = new HashMap<>();
        lock = new Object();
    }

    /**
     * Add to registry.
     *
     * @param stub stub to add
     * @return false if failed due to same handle already exists
     */
    public boolean addStub(RObjectStub stub) {
        synchronized (lock) {
            // On a duplicate handle the first stub stays registered. All stubs with handle 0
            // collide, so only one of them can be added.
            if (!stubs.containsKey(stub.getHandle())) {
                stubs.put(stub.getHandle(), stub);
                Log.v(LOG_TAG, "RObjectStubMgr added: " + stub.getHandle());
                return true;
            }
        }
        return false;
    }

    /**
     * Release one object stub by handle.
     *
     * @param handle the unique id of object on remote device
     * @return true if object exists and has been destroyed
     */
    public boolean releaseByHandle(long handle) {
        synchronized (lock) {
            if (stubs.containsKey(handle)) {
                Log.v(LOG_TAG, "releasing stub by object " + handle);
                removeStub(handle);
                Log.v(LOG_TAG, "deleted stub: " + handle);
                return true;
            } else {
                Log.e(LOG_TAG, "object " + handle + " not exist");
            }
        }
        return false;
    }

    /**
     * Release all object stubs belongs to a session.
     *
     * @param session remote session
     * @return always true
     */
    public boolean releaseBySession(Session session) {
        synchronized (lock) {
            Log.v(LOG_TAG, "releasing stub by session " + session.toString());
            // make a list of id to be destroyed
            List<Long> idList = new ArrayList<>();
            // Handles are collected first and removed afterwards, because removing from stubs
            // while iterating values() throws ConcurrentModificationException.
            for (RObjectStub stub : stubs.values()) {
                if (stub.isOwnedBy(session)) {
                    idList.add(stub.getHandle());
                }
            }
            // destroy by id list
            for (long objId : idList) {
                removeStub(objId);
            }
            Log.v(LOG_TAG, "deleted stub: " + idList.size());
        }
        return true;
    }

    /**
     * Release all object stubs created on given device.
     *
     * @param sess_devId      deviceId
     */
    public void releaseByDevice(final String sess_devId) {
        synchronized (lock) {
            Log.v(LOG_TAG, "releasing stub by deviceId");
            // make a list of id to be destroyed
            List<Long> idList = new ArrayList<>();
            for (RObjectStub stub : stubs.values()) {
                // Stubs without a session match every device and are released too.
                if (stub.isOnDevice(sess_devId)) {
                    idList.add(stub.getHandle());
                }
            }
            // destroy by id list
            for (long objId : idList) {
                removeStub(objId);
            }
            Log.v(LOG_TAG, "deleted stub: " + idList.size());
        }
    }

    /**
     * Takes no lock itself; callers must hold lock. The stub is released before removal, so anyone
     * still holding it sees handle 0 and a null object.
     */
    public final void removeStub(long handle) {
        RObjectStub stub = stubs.get(handle);
        if (stub != null) {
            stub.release();
            stubs.remove(handle);
        }
    }

    public RObjectStub getStub(long objId) {
        synchronized (lock) {
            // if have an existing stub
            if (stubs.containsKey(objId)) {
                return stubs.get(objId);
            } else {
                Log.e(LOG_TAG, "object " + objId + " not exist");
            }
        }
        return null;
    }

    /**
     * Try to find an existing object stub from local registry.
     *
     * @param object local object
     * @return matching object stub
     * null if not
     */
    public RObjectStub findByObject(Object object) {
        synchronized (lock) {
            for (RObjectStub stub : stubs.values()) {
                // Compares with equals of the given object, which must not be null. The first
                // match in hash order is returned.
                if (object.equals(stub.getObject())) {
                    return stub;
                }
            }
        }
        return null;
    }
}
