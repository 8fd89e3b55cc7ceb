/*
 * Client-side proxy that stands for an object identified by a numeric handle issued by the peer.
 * The handle stays 0 until initHandle sends a CREATE command over a CtrlBus session and stores the
 * handle of the returned RObjectStub, or until the session constructor or deserialize supplies it.
 * invoke calls initHandle first, then sends RCALL with serialize() output and the parameters, and
 * converts the reply through the bus. The static methods pass server start/stop, API registration
 * and device release through to CtrlBus. release runs the death recipients under lock and can also
 * unregister from the bus and send RELEASE to the peer.
 */
package com.huawei.hwddmp;

import android.content.Context;
import android.util.Log;

import com.huawei.hwddmp.sessionservice.Session;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Remote object, which object instance not in current process.
 *
 */
public class RObject implements RSerializable {

    public static final String LOG_TAG = "CtrlBus";
    public static final String VERSION = "1.3";
    public static final long DEFAULT_TIMEOUT = 10000;

    /**
     * Guards released and deathRecipients in release, linkToDeath and unlinkToDeath.
     */
    public final Object lock = new Object();
    /**
     * A HashSet, so a recipient linked twice is notified once.
     */
    public final Set<DeathRecipient> deathRecipients = new HashSet<>();
    public final String deviceId;
    public final String groupId;
    public Session session;
    public final Context context;
    public final String serviceName;
    /**
     * 0 means no remote object yet or already released. Set by initHandle, the session constructor
     * or deserialize, and reset by release.
     */
    public long handle;
    public String className;
    public final Class<?>[] paramTypes;
    public final Object[] params;
    public boolean released = false;

    /**
     * Constructor.
     *
     * @param context   context
     * @param deviceId  device id
     * @param groupId   group id
     */
    public RObject(Context context, String deviceId, String groupId,
                   String serviceName, Class<?> clz,
                   Class<?>[] paramTypes, Object[] params) {
        // paramTypes and params are wrapped later and sent as the CREATE parameters in initHandle.
        this(context, deviceId, groupId, serviceName, clz.getName(), paramTypes, params);
    }

    /**
     * Constructor.
     *
     * @param context   context
     * @param deviceId  device id
     * @param groupId   group id
     */
    public RObject(Context context, String deviceId, String groupId,
                   String serviceName, String className,
                   Class<?>[] paramTypes, Object[] params) {
        this.context = context;
        this.handle = 0;
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.session = null;
        this.serviceName = serviceName;
        this.className = className;
        this.paramTypes = paramTypes;
        this.params = params;
    }

    /**
     * Constructor.
     *
     * @param context   context
     * @param session   session
     * @param handle    handle
     */
    public RObject(Context context, Session session, String serviceName, long handle) {
        // Wraps an existing remote handle, taking deviceId from the session's app id. With a
        // non-zero handle, initHandle returns at once, so the empty className is never sent.
        this(context, session != null ? session.getAppId() : null,
                session != null ? session.getGroupId() : null,
                serviceName, "", null, null);
        this.handle = handle;
        this.session = session;
        // Registers with the bus right away, because initHandle, which normally does this, returns
        // early.
        CtrlBus bus = CtrlBus.createBus(context, serviceName, false);
        if (bus != null) {
            bus.addRObject(this);
        }
    }

    public static void releaseByDevice(String deviceId) {
        CtrlBus.clearByDeviceId(deviceId);
    }

    public static void enableServer(String name, boolean flag) {
        CtrlBus.setApiCheckEnabled(name, flag);
    }

    /**
     * Parses the handle field of a serialized object.
     *
     * @param json json
     * @return handle
     */
    public static long parseHandle(String json) {
        // No Context is needed just to read a field.
        RSerializer<JSONObject> parser = new JsonParser(null);
        String obj = parser.getString(parser.toJsonObject(json), "handle");
        // parseUnsignedLong accepts up to 2^64-1, so larger handles become negative longs. A
        // missing or non-numeric handle throws NumberFormatException to the caller.
        return Long.parseUnsignedLong(obj);
    }

    public static void registerMethod(String name, String className,
                                      String methodName, Class<?>[] paramClz) {
        CtrlBus.registerApi(name, className, methodName, paramClz);
    }

    public static void releaseProxy(Object obj) {
        if (obj instanceof RObject) {
            ((RObject) obj).release(true);
        } else {
            Log.e(LOG_TAG, "release target should be RObject");
        }
    }

    public static boolean releaseDevice(Context context, String deviceId, String groupId, String serviceName) {
        // groupId may be empty but not null, while deviceId and serviceName must be non-empty.
        if (deviceId == null || groupId == null || deviceId.isEmpty() || serviceName == null || serviceName.isEmpty()) {
            Log.e(LOG_TAG, "null input deviceId or groupId");
            return false;
        }
        RSerializer<JSONObject> parser = new JsonParser(context);
        String data = parser.toJsonString("cmd", "RELEASE",
                "range", "device,group");
        CtrlBus bus = CtrlBus.createBus(context, serviceName, false);
        if (bus == null) {
            return false;
        }
        Session session = bus.openSession(deviceId, groupId);
        // A createTime of -1 marks a session that failed to open.
        if (session == null || session.getCreateTime() == -1) {
            return false;
        }
        RStatus status = bus.transact(session, data, DEFAULT_TIMEOUT);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(LOG_TAG, "transact fail rc=" + status.status.name());
            return false;
        }
        TypedObject to = parser.parseObject(status.data);
        if (to.value == null) {
            return false;
        }
        // The reply is expected to parse to a Boolean envelope.
        return (Boolean) to.value;
    }

    public static boolean startServer(Context context, String name) {
        boolean rc = true;
        // The true flag differs from the false that proxies pass, and only whether a bus came back
        // is reported.
        CtrlBus bus = CtrlBus.createBus(context, name, true);
        if (bus == null) {
            rc = false;
        }
        Log.d(LOG_TAG, "startServer name=" + name + ", rc=" + rc + ", ver=" + VERSION);
        return rc;
    }

    public static void stopServer(String name) {
        CtrlBus.removeBus(name);
        Log.d(LOG_TAG, "stopServer name=" + name + ", ver=" + VERSION);
    }

    /**
     * Order matters. The proxy leaves the bus registry first, then recipients run on a copy of the
     * set so one can unlink itself during onDeath, and releaseRemote still needs handle and
     * session, so handle is zeroed last. With notifyRemote false, used for session-wide cleanup,
     * only recipients run. A second call returns early.
     */
    public void release(boolean notifyRemote) {
        Log.i(LOG_TAG, "clean, extra: " + notifyRemote);
        synchronized (lock) {
            if (released) {
                Log.i(LOG_TAG, "already released");
                return;
            }
            if (notifyRemote) {
                releaseLocal();
            }
            for (final DeathRecipient recipient : new HashSet<>(deathRecipients)) {
                recipient.onDeath();
            }
            if (notifyRemote) {
                releaseRemote();
            }
            released = true;
            handle = 0;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RObject)) {
            return false;
        }
        // Identity is the handle alone, so proxies on different sessions with equal handles are
        // equal, and all unresolved proxies (handle 0) are equal.
        return ((RObject) obj).getHandle() == handle;
    }

    public long getHandle() {
        return handle;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable handle, so a proxy in a hash set must leave it before the
        // handle changes. release calls releaseLocal before zeroing handle.
        return Long.valueOf(handle).hashCode();
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns true at once once a handle exists. After release, handle is 0 and released is true,
     * so the proxy can't be recreated.
     */
    public final boolean initHandle() {
        if (handle != 0) {
            return true;
        }
        if (released) {
            Log.e(LOG_TAG, "initHandle, RObject already released");
            return false;
        }
        if (deviceId == null || groupId == null || deviceId.isEmpty()) {
            Log.e(LOG_TAG, "null input deviceId or groupId");
            return false;
        }
        if (className == null || className.isEmpty()) {
            Log.e(LOG_TAG, "null or empty input class name");
            return false;
        }
        TypedObject[] typedParams = TypedObject.wrap(paramTypes, params);
        CtrlBus bus = CtrlBus.createBus(context, serviceName, false);
        if (bus == null) {
            return false;
        }
        // Reopens the session when there is none or the stored one failed.
        if (session == null || session.getCreateTime() == -1) {
            this.session = bus.openSession(deviceId, groupId);
            if (session == null) {
                return false;
            }
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        String data = parser.toJsonString("cmd", "CREATE",
                "name", className,
                "params", parser.serializeObjects(bus.toStubObjects(session, typedParams)));
        RStatus status = bus.transact(session, data, DEFAULT_TIMEOUT);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(LOG_TAG, "transact fail rc=" + status.status.name());
            return false;
        }
        TypedObject to = parser.parseObject(status.data);
        // The reply must parse to an RObjectStub, which JsonParser.instantiate builds with the
        // context. Anything else leaves handle 0.
        if (!(to.value instanceof RObjectStub)) {
            return false;
        }
        handle = ((RObjectStub) to.value).getHandle();
        // Registered only after the handle is set, because hashing and equality depend on it.
        bus.addRObject(this);
        return true;
    }

    /**
     * Invoke a method.
     *
     * @param name      method name
     * @param types     input param types
     * @param params    param list
     * @return return object, can be null
     */
    public Object invoke(String name, Class<?>[] types, Object[] params) {
        return invokeWithTimeout(name, types, params, DEFAULT_TIMEOUT);
    }

    /**
     * Returns null on every failure, which can't be told apart from a remote null result.
     */
    public Object invokeWithTimeout(String name, Class<?>[] types, Object[] params, long timeout) {
        if (!initHandle()) {
            Log.e(LOG_TAG, "initHandle failed");
            return null;
        }
        TypedObject[] typedParams = TypedObject.wrap(types, params);
        CtrlBus bus = CtrlBus.createBus(context, serviceName, false);
        if (bus == null) {
            Log.e(LOG_TAG, "bus is null");
            return null;
        }
        if (session == null || session.getCreateTime() == -1) {
            session = bus.openSession(deviceId, groupId);
            if (session == null) {
                Log.e(LOG_TAG, "session is null");
                return null;
            }
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        // "robject" carries serialize() output, i.e. the handle and class name the peer uses to
        // find the target.
        String data = parser.toJsonString(
                "cmd", "RCALL",
                "robject", serialize(),
                "method", name,
                "params", parser.serializeObjects(bus.toStubObjects(session, typedParams)));
        RStatus status = bus.transact(session, data, timeout);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(LOG_TAG, "transact fail rc=" + status.status.name());
            return null;
        }
        return bus.convertObject(session, parser.parseObject(status.data)).value;
    }

    public Object invokeStatic(String className, String name, Class<?>[] types, Object[] params) {
        return invokeStaticWithTimeout(className, name, types, params, DEFAULT_TIMEOUT);
    }

    /**
     * Needs no handle, so initHandle is not called. The className parameter hides the field, and
     * the argument is what gets sent.
     */
    public Object invokeStaticWithTimeout(String className, String name,
                                          Class<?>[] types,
                                          Object[] params, long timeout) {
        CtrlBus bus = CtrlBus.createBus(context, serviceName, false);
        if (bus == null || !bus.checkPermission()) {
            return null;
        }
        TypedObject[] typedParams = TypedObject.wrap(types, params);
        if (session == null || session.getCreateTime() == -1) {
            session = bus.openSession(deviceId, groupId);
            if (session == null) {
                Log.e(LOG_TAG, "reopen session fail");
                return null;
            }
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        String data = parser.toJsonString(
                "cmd", "RCALLSTATIC",
                "name", className,
                "method", name,
                "params", parser.serializeObjects(bus.toStubObjects(session, typedParams)));
        RStatus status = bus.transact(session, data, timeout);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(LOG_TAG, "transact fail rc=" + status.status.name());
            return null;
        }
        return bus.convertObject(session, parser.parseObject(status.data)).value;
    }

    /**
     * Link to a recipient.
     *
     * @param recipient recipient
     * @param flags     flags
     */
    public void linkToDeath(DeathRecipient recipient, int flags) {
        if (recipient == null) {
            Log.e(LOG_TAG, "linkToDeath null " + handle);
            return;
        }
        // A recipient added after release is never called, because release runs only once.
        synchronized (lock) {
            deathRecipients.add(recipient);
            Log.i(LOG_TAG, "linkToDeath " + handle);
        }
    }

    public final void releaseLocal() {
        Log.i(LOG_TAG, "releaseLocal: " + serviceName + ", handle: " + handle);
        // Looks the bus up with getBus, not createBus. If none is found, nothing is removed.
        CtrlBus bus = CtrlBus.getBus(serviceName);
        if (bus == null) {
            Log.e(LOG_TAG, "CtrlBus not found " + serviceName);
            return;
        }
        bus.removeRObject(this);
    }

    @Override
    public String serialize() {
        RSerializer<JSONObject> parser = new JsonParser(context);
        // Gives for example {"handle":5,"className":"C"}. deserialize reads the number back as "5"
        // through getString.
        return parser.toJsonString("handle", handle, "className", className);
    }

    public final void releaseRemote() {
        Log.i(LOG_TAG, "releaseRemote, handle: " + handle);
        // A release request is only sent for a created proxy on a live session, and failures are
        // only logged.
        if (handle == 0 || session == null || session.getCreateTime() == -1) {
            Log.e(LOG_TAG, "release remote, proxy not initialized or session error");
            return;
        }
        CtrlBus bus = CtrlBus.getBus(serviceName);
        if (bus == null) {
            Log.e(LOG_TAG, "CtrlBus not found " + serviceName);
            return;
        }
        RSerializer<JSONObject> parser = new JsonParser(context);
        String data = parser.toJsonString("cmd", "RELEASE",
                "range", "object",
                "robject", serialize());
        RStatus status = bus.transact(session, data, DEFAULT_TIMEOUT);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(LOG_TAG, "transact fail rc=" + status.status.name());
            return;
        }
        TypedObject to = parser.parseObject(status.data);
        if (to.value == null || !(Boolean) to.value) {
            Log.e(LOG_TAG, "release remote object fail");
        } else {
            Log.i(LOG_TAG, "release remote object succ");
        }
    }

    /**
     * Unlink from a recipient.
     *
     * @param recipient recipient
     * @param flags     flags
     */
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        // Returns false only for null, and true even if the recipient was never linked.
        if (recipient == null) {
            Log.e(LOG_TAG, "linkToDeath null " + handle);
            return false;
        }
        synchronized (lock) {
            deathRecipients.remove(recipient);
            Log.i(LOG_TAG, "unlinkToDeath" + handle);
        }
        return true;
    }

    @Override
    public RObject deserialize(String data) {
        RSerializer<JSONObject> parser = new JsonParser(context);
        JSONObject root = parser.toJsonObject(data);

        String handleStr = parser.getString(root, "handle");
        try {
            handle = Long.parseUnsignedLong(handleStr);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "parseUnsignedLong:" + e.getMessage());
        }
        className = parser.getString(root, "className");
        return this;
    }

    /**
     * Callback for the release of an RObject.
     *
     */
    public interface DeathRecipient {
        /**
         * Called when the RObject is released.
         */
        void onDeath();
    }
}
