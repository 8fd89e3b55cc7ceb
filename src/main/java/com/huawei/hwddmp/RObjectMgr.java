/*
 * Tracks live RObject proxies grouped by the Session they were registered under, so they can be
 * released per session or per device. All access synchronizes on the map, and a null session is an
 * allowed key. remove drops a session whose set becomes empty.
 */
package com.huawei.hwddmp;

import android.util.Log;

import com.huawei.hwddmp.sessionservice.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Management of remote objects.
 *
 */
public class RObjectMgr {
    public static final String LOG_TAG = "CtrlBus";
    public final Map<Session, Set<RObject>> proxiesBySession = new HashMap<>();

    /**
     * Add a remote object to be managed.
     *
     * @param robj  remote object
     */
    public void add(RObject robj) {
        // The key is the proxy's session at the time of the call. remove looks up the current
        // session, so the two must match for removal to work.
        Session session = robj.getSession();
        synchronized (proxiesBySession) {
            if (proxiesBySession.containsKey(session)) {
                proxiesBySession.get(session).add(robj);
            } else {
                Set<RObject> set = new HashSet<>();
                set.add(robj);
                proxiesBySession.put(session, set);
            }
        }
    }

    /**
     * Remove a remote object to be managed.
     *
     * @param robj  remote object
     */
    public void remove(RObject robj) {
        Session session = robj.getSession();
        synchronized (proxiesBySession) {
            if (proxiesBySession.containsKey(session)) {
                proxiesBySession.get(session).remove(robj);
                if (proxiesBySession.get(session).isEmpty()) {
                    proxiesBySession.remove(session);
                }
            }
        }
    }

    /**
     * Release local object by a session.
     *
     * @param session session
     */
    public void releaseBySession(Session session) {
        synchronized (proxiesBySession) {
            Log.v(LOG_TAG, "releasing proxy by session " + session.toString());
            if (proxiesBySession.containsKey(session)) {
                Set<RObject> objects = proxiesBySession.get(session);
                // release(false) skips bus removal and the remote message, so only death
                // recipients run for each proxy. The whole entry is then dropped.
                for (RObject robj : objects) {
                    Log.v(LOG_TAG, "clean proxy: " + robj.getHandle());
                    robj.release(false);
                }
                proxiesBySession.remove(session);
            }
        }
    }

    /**
     * Release local object by a device ID.
     *
     * @param deviceId  device ID
     */
    public void releaseByDevice(String deviceId) {
        synchronized (proxiesBySession) {
            Log.v(LOG_TAG, "releasing proxy by deviceId");
            List<Session> sessions = new ArrayList<>();
            // Matching sessions are collected first, because releaseBySession removes map entries
            // and doing that while iterating keySet would throw ConcurrentModificationException.
            // Sessions are matched by app id, and null keys are skipped.
            for (Session session : proxiesBySession.keySet()) {
                if (session != null && deviceId.equals(session.getAppId())) {
                    sessions.add(session);
                }
            }
            for (Session session : sessions) {
                // The lock is re-entrant, so the nested synchronized block in releaseBySession
                // doesn't block this thread.
                releaseBySession(session);
            }
        }
    }
}
