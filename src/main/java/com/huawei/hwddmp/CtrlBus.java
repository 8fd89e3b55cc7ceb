/*
 * Runs a remote-object bus over sessions from SessionService. Each named CtrlBus registers itself
 * as the session listener and turns incoming framed packets into CREATE, RCALL, RCALLSTATIC and
 * RELEASE requests, or into replies for waiting callers, and it sends framed JSON text back. Buses
 * live in the static BUS_MAP and are made by createBus, which runs init before any traffic flows;
 * clean undoes init. Requests run on a per-bus thread pool, where convertObject and toStubObject
 * translate arguments between remote handles and local objects around RObjectStub's reflective
 * calls. A static API registry guarded by REGISTRY_LOCK lets checkApi test whether a class and
 * member were registered for a service.
 */
package com.huawei.hwddmp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwddmp.servicebus.SessionAttribute;
import com.huawei.hwddmp.sessionservice.ISessionListener;
import com.huawei.hwddmp.sessionservice.Session;
import com.huawei.hwddmp.sessionservice.SessionService;
import com.huawei.hwddmp.utils.StringUtils;

import java.lang.reflect.Executable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * 控制总线
 */
public class CtrlBus implements ISessionListener {
    public static final String TAG = "CtrlBus";
    /**
     * Permission this app must hold itself, checked by checkPermission through
     * checkSelfPermission, before invokeStaticMethod serves any RCALLSTATIC request.
     */
    public static final String BIND_PERMISSION = "com.huawei.hwddmp.servicebus.BIND_SERVICE";

    /**
     * For compatible on SPE.
     */
    public static final String SPE_NAME = "SPE";

    // thread pool static config
    public static final int CORE_POOL_SIZE = 2;
    /**
     * Pool bounds for each bus's executor, built in init. The executor uses a SynchronousQueue, so
     * nothing is queued: once MAX_POOL_SIZE threads are busy, further tasks are rejected.
     */
    public static final int MAX_POOL_SIZE = 32;
    /**
     * Idle seconds before a pool thread exits; init also lets core threads time out, so an idle
     * bus ends up with no threads.
     */
    public static final int KEEP_ALIVE_SECONDS = 10;

    // supported max data len
    public static final int MAX_DATA_LEN = 64 * 1024;
    /**
     * Every frame starts with a fixed 32-byte ASCII header "length,sequence,isReply",
     * right-aligned with leading spaces, followed by length payload bytes.
     */
    public static final int HEADER_LEN = 32;
    public static final int MAX_RETRIES = 3;

    /**
     * Compared with Session.getSessionType to pick sendPacketByOldBus (1) or sendPacketByNewBus
     * (2); isValidSession also accepts unnamed sessions only when their type is 1.
     */
    public static final int BUS_VERSION_OLD = 1;
    public static final int BUS_VERSION_NEW = 2;
    /**
     * How long refreshSession's watcher waits for a send or receive on an SPE session before
     * clearing it: 30 * 1000 = 30000 ms.
     */
    public static final int WAIT_TIMEOUT_MS = 30 * 1000;

    // busName to ctrlBus
    public static final Map<String, CtrlBus> BUS_MAP = new HashMap<>();

    /**
     * Maps service name to registered class to the allowed constructors and methods. addApi fills
     * it and checkApi reads it; this map and ENABLED_SERVICES are only touched while holding
     * REGISTRY_LOCK.
     */
    public static final Map<String, Map<Class<?>, Set<Executable>>> API_REGISTRY = new HashMap<>();
    public static final Set<String> ENABLED_SERVICES = new HashSet<>();
    public static final ReadWriteLock REGISTRY_LOCK = new ReentrantReadWriteLock();

    /**
     * True once SessionService.registerListener has returned 0; init skips registration while it
     * is set, and clean resets it.
     */
    public final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Guards the one-time append of "." + packageName to sessionName on client buses, so calling
     * init again, after a failed registration or after clean, does not append it twice.
     */
    public final AtomicBoolean nameAppended = new AtomicBoolean(false);
    /**
     * Idle watchers, at most one per key. Every caller in this class keys them by
     * Session.getCreateTime, although the parameter is named channelId.
     */
    public final Map<Long, CtrlbusPendingSession> pendingSessions = new ConcurrentHashMap<>();
    public final String busName;
    /**
     * Clients (false) register under busName plus their package name; servers keep the bare
     * busName.
     */
    public final boolean isServer;
    public final String packageName;
    /**
     * initLock serialises init and clean, and openLock serialises openSession. Other methods read
     * the manager fields without either lock.
     */
    public final Object initLock;
    public final Object openLock;
    public final Context context;

    /**
     * These fields are null until init creates them and are set back to null by clean. Methods
     * such as invokeMethod and handleResponse return early when they find null.
     */
    public RObjectStubMgr objectStubMgr;
    public RObjectMgr objectMgr;
    public ResponseWaiterMgr responseWaiterMgr;
    public ThreadPoolExecutor executor;
    /**
     * Starts equal to busName, and init may extend it for clients. It is the name passed to
     * SessionService for registering, opening and unregistering.
     */
    public String sessionName;

    /**
     * Only records identity and context; the managers, executor and session registration are set
     * up by init, which createBus calls right after construction.
     */
    public CtrlBus(Context context, String busName, boolean isServer) {
        this.packageName = context.getPackageName();
        this.sessionName = busName;
        this.busName = busName;
        this.isServer = isServer;

        objectStubMgr = null;
        objectMgr = null;
        responseWaiterMgr = null;
        executor = null;

        initLock = new Object();
        openLock = new Object();

        this.context = context;

        registered.set(false);

        Log.i(TAG, "Build CtrlBus: PkgName:" + packageName
            + ", SessionName:" + StringUtils.maskSessionName(sessionName)
            + ", Server:" + isServer);
    }

    /**
     * Per-session receive buffer: bytes [0, length) hold data not yet consumed by processBuffer.
     * onStatusChanged appends after length and shifts the unconsumed tail back to index 0.
     */
    public static class DataCache implements Session.IDataCache {
        public byte[] buffer;
        public int length;

        public DataCache(int bufLen) {
            this.buffer = new byte[bufLen];
            this.length = 0;
        }
    }

    /**
     * Enables or disables checking API's when dynamic invoking services.</p>
     *
     * @param service The service name specified on dynamic connection.
     * @param enabled If {@code true} then check every dynamic {@code call} and {@code create}.</p>
     */
    public static void setApiCheckEnabled(String service, boolean enabled) {
        Log.d(TAG, "enable check api " + service + " " + enabled);
        // Takes the write lock because checkApi reads the set under the read lock. While a service
        // is absent from the set, checkApi accepts every API for it.
        REGISTRY_LOCK.writeLock().lock();

        try {
            if (enabled) {
                ENABLED_SERVICES.add(service);
            } else {
                ENABLED_SERVICES.remove(service);
            }
        } finally {
            REGISTRY_LOCK.writeLock().unlock();
        }
    }

    /**
     * Synchronised on BUS_MAP itself, the same monitor that createBus, removeBus and
     * clearByDeviceId hold, so a lookup never sees the HashMap mid-update.
     */
    public static CtrlBus getBus(final String busName) {
        synchronized (BUS_MAP) {
            return BUS_MAP.get(busName);
        }
    }

    /**
     * Returns the existing bus for the name if there is one, ignoring the given context and
     * isServer. A new bus is put in the map before init, so when init fails the caller gets null,
     * the bus stays in the map, and the next createBus retries init on it.
     */
    public static CtrlBus createBus(Context context, String busName, boolean isServer) {
        synchronized (BUS_MAP) {
            // getBus re-enters the BUS_MAP monitor already held here, which Java's reentrant
            // monitors allow.
            CtrlBus bus = getBus(busName);
            if (bus == null) {
                bus = new CtrlBus(context, busName, isServer);
                BUS_MAP.put(busName, bus);
            }
            if (!bus.init()) {
                Log.e(TAG, "CtrlBus.init fail");
                return null;
            }

            return bus;
        }
    }

    /**
     * Value types that toStubObject passes by value rather than wrapping in a stub: the boxed and
     * primitive forms of the eight primitives, String, and any enum type. Null gives false.
     */
    public static boolean isPrimitiveOrString(Class<?> type) {
        if (type == null) {
            return false;
        }

        return type.equals(Byte.class)
            || type.equals(byte.class)
            || type.equals(Short.class)
            || type.equals(short.class)
            || type.equals(Integer.class)
            || type.equals(int.class)
            || type.equals(Long.class)
            || type.equals(long.class)
            || type.equals(Float.class)
            || type.equals(float.class)
            || type.equals(Double.class)
            || type.equals(double.class)
            || type.equals(Character.class)
            || type.equals(char.class)
            || type.equals(Boolean.class)
            || type.equals(boolean.class)
            || type.equals(String.class)
            || type.isEnum();
    }

    /**
     * RSerializable types also travel by value; isAssignableFrom includes subclasses and
     * implementers, and null gives false.
     */
    public static boolean isSerializable(Class<?> type) {
        if (type == null) {
            return false;
        }

        return RSerializable.class.isAssignableFrom(type);
    }

    /**
     * Covers both the primitive void.class that reflection reports for void methods and the boxed
     * Void.class.
     */
    public static boolean isVoid(Class<?> type) {
        return Void.class.equals(type) || void.class.equals(type);
    }

    /**
     * Registers an API that will be invoked dynamically.</p>
     *
     * @param service    The service name specified on dynamic connection.
     * @param className  Name of the class that is registered as the API. Recommended to use {@code Class.getName}.
     * @param methodName Name of the method that is registered as the API. Could be empty if the API is a constructor.
     * @param parameters Parameter types of the method or constructor registered as the API.
     */
    public static void registerApi(
            String service,
            String className,
            String methodName,
            Class<?>[] parameters) {
        Log.d(TAG, "register api " + service + ":" + className + "." + methodName + "(" + Arrays.toString(parameters) + ")");

        // An empty service or any null argument is rejected before lookup. An empty methodName
        // selects a constructor lookup instead of a method lookup.
        if (TextUtils.isEmpty(service) || className == null || methodName == null || parameters == null) {
            Log.e(TAG, "register api null input parameter");
            return;
        }

        Class<?> clazz = null;
        Executable executable = null;

        // getConstructor and getMethod find only public members with exactly these parameter
        // types. On lookup failure executable stays null, and addApi logs and drops the
        // registration.
        try {
            clazz = Class.forName(className);
            executable = methodName.isEmpty() ? clazz.getConstructor(parameters) : clazz.getMethod(methodName, parameters);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e(TAG, e.getClass().getSimpleName() + " " + e.getMessage());
        }

        addApi(service, clazz, executable);
    }

    /**
     * Removes all objects in a CtrlBus. {@code call} and {@code create} after the removal will fail.</p>
     *
     * @param service The service name specified on dynamic connection.
     */
    public static void removeBus(final String service) {
        // clean shuts down the executor, drops the managers and unregisters the listener before
        // the entry is removed, so a later createBus for this name builds a fresh bus.
        synchronized (BUS_MAP) {
            if (BUS_MAP.containsKey(service)) {
                CtrlBus bus = getBus(service);
                if (bus != null) {
                    bus.clean();
                    BUS_MAP.remove(service);
                }
            } else {
                Log.w(TAG, "service not exist: " + service);
            }
        }
    }

    /**
     * Static forwarders to instance members; the anonymous pool tasks below call them with
     * CtrlBus.this.
     */
    public static String getSessionName(CtrlBus bus) {
        return bus.sessionName;
    }

    public static String getBusName(CtrlBus bus) {
        return bus.busName;
    }

    public static CtrlbusPendingSession createPendingSessionOf(CtrlBus bus, long channelId) {
        return bus.createPendingSession(channelId);
    }

    public static void clearSessionOf(CtrlBus bus, Session session) {
        bus.clearSession(session);
    }

    public static Context getContext(CtrlBus bus) {
        return bus.context;
    }

    public static TypedObject handleCreate(CtrlBus bus, Session session, JSONObject data) {
        return bus.createObject(session, data);
    }

    public static TypedObject handleCall(CtrlBus bus, Session session, JSONObject data) {
        return bus.invokeMethod(session, data);
    }

    public static TypedObject handleCallStatic(CtrlBus bus, Session session, JSONObject data) {
        return bus.invokeStaticMethod(session, data);
    }

    public static boolean handleRelease(CtrlBus bus, JSONObject data, Session session) {
        return bus.deleteObjects(data, session);
    }

    public static boolean sendPacketOf(CtrlBus bus, long sequence, Session session, String data, boolean isReply) {
        return bus.sendPacket(sequence, session, data, isReply);
    }

    /**
     * Builds the nested maps lazily. Adding the same Executable twice leaves one entry, since the
     * set relies on Executable equality.
     */
    public static void addApi(final String service, final Class<?> clazz, final Executable api) {
        if (clazz == null || api == null) {
            Log.e(TAG, "add api fail null input");
            return;
        }

        REGISTRY_LOCK.writeLock().lock();

        try {
            Map<Class<?>, Set<Executable>> methodsMap = API_REGISTRY.get(service);
            if (methodsMap == null) {
                methodsMap = new HashMap<>();
                API_REGISTRY.put(service, methodsMap);
            }
            Set<Executable> methodSet = methodsMap.get(clazz);
            if (methodSet == null) {
                methodSet = new HashSet<>();
                methodsMap.put(clazz, methodSet);
            }
            methodSet.add(api);
        } finally {
            REGISTRY_LOCK.writeLock().unlock();
        }

        Log.d(TAG, "added api " + clazz + "." + api);
    }

    /**
     * Releases that device's stubs, proxies and pending waits on every bus while holding BUS_MAP,
     * so no bus can be added or removed during the sweep. Sessions themselves are not destroyed
     * here.
     */
    public static void clearByDeviceId(final String deviceId) {
        synchronized (BUS_MAP) {
            Log.i(TAG, "clearCtrlBusByDeviceId BUS_MAP size=" + BUS_MAP.size());
            for (CtrlBus bus : BUS_MAP.values()) {
                bus.clearDevice(deviceId);
            }
        }
    }

    /**
     * One-shot gate between refreshSession's watcher and removePendingConnection. The condition
     * starts closed; signal stores the result and then opens it. await returns the stored result
     * once the condition opens or the timeout passes, so a timeout returns false.
     */
    public class CtrlbusPendingSession {
        public long channelId;
        public boolean succeeded;
        public ConditionVariable condition;

        public CtrlbusPendingSession(long channelId) {
            this.channelId = channelId;
            this.succeeded = false;
            this.condition = new ConditionVariable(false);
        }

        public boolean await(long timeoutMs) {
            Log.d(TAG, "block cv in " + timeoutMs + "ms");
            condition.block(timeoutMs);
            return succeeded;
        }

        /**
         * succeeded is set before open, so await, which reads it after block returns, sees the
         * result that released it.
         */
        public void signal(boolean isSucc) {
            this.succeeded = isSucc;
            condition.open();
            Log.d(TAG, "open cv, isSucc = " + isSucc);
        }
    }

    /**
     * Returns null when a watcher for this key already exists, so refreshSession never starts a
     * second wait on a session that is already being watched.
     */
    public final CtrlbusPendingSession createPendingSession(long channelId) {
        if (pendingSessions.get(channelId) != null) {
            return null;
        }

        CtrlbusPendingSession pendingSession = new CtrlbusPendingSession(channelId);
        pendingSessions.put(channelId, pendingSession);
        return pendingSession;
    }

    /**
     * Does nothing before init or after clean, when objectMgr is null.
     */
    public void addRObject(RObject robj) {
        if (objectMgr == null) {
            return;
        }
        objectMgr.add(robj);
    }

    public void removeRObject(RObject robj) {
        if (objectMgr == null) {
            return;
        }
        objectMgr.remove(robj);
    }

    public final CtrlbusPendingSession getPendingSession(long channelId) {
        return pendingSessions.get(channelId);
    }

    /**
     * Reuses the cache stored on the session if it is this class's DataCache. Otherwise, including
     * on the first call, it makes one of bufLen bytes and attaches it, so the buffer size is fixed
     * by the first caller.
     */
    public final DataCache getDataCache(Session session, int bufLen) {
        Session.IDataCache sessionDataCache = session.getDataCache();
        DataCache dataCache;

        if (sessionDataCache instanceof DataCache) {
            dataCache = (DataCache) sessionDataCache;
        } else {
            dataCache = new DataCache(bufLen);
            session.setDataCache(dataCache);
        }
        return dataCache;
    }

    /**
     * Handles CREATE: reads the class name and the serialized argument list from "name" and
     * "params", turns remote references in the arguments into local objects or proxies, then has a
     * fresh RObjectStub bound to this session run the matching constructor.
     */
    public final TypedObject createObject(Session session, JSONObject json) {
        RSerializer<JSONObject> parser = new JsonParser(context);
        String className = parser.getString(json, "name");
        String params = parser.getString(json, "params");

        RObjectStub stub = new RObjectStub(context, this, session, null);
        TypedObject[] objs = parser.deserializeObjects(params);
        objs = convertObjects(session, objs);
        // Types and values come from the same converted array, so types[i] always describes
        // args[i] for constructor matching.
        Class<?>[] types = TypedObject.extractTypes(objs);
        Object[] args = TypedObject.extractValues(objs);

        Log.v(TAG, "calling ctor: " + className + "(" + Arrays.toString(types) + ")");
        return stub.createObject(className, types, args);
    }

    /**
     * Handles RCALL: "robject" is parsed into the handle of a stub this bus exported earlier, and
     * the named method is called on that stub with converted arguments. An unknown handle or an
     * uninitialised bus yields TypedObject.empty().
     */
    public final TypedObject invokeMethod(Session session, JSONObject json) {
        if (objectStubMgr == null) {
            return TypedObject.empty();
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        String objHandle = parser.getString(json, "robject");
        String methodName = parser.getString(json, "method");
        String params = parser.getString(json, "params");

        long handle = RObject.parseHandle(objHandle);
        RObjectStub stub = objectStubMgr.getStub(handle);
        if (stub == null) {
            Log.e(TAG, "object stub not found " + handle);
            return TypedObject.empty();
        }

        TypedObject[] objs = parser.deserializeObjects(params);
        objs = convertObjects(session, objs);
        Class<?>[] types = TypedObject.extractTypes(objs);
        Object[] args = TypedObject.extractValues(objs);

        Log.v(TAG, "calling method: " + methodName + "(" + Arrays.toString(types) + ")");
        return stub.callMethod(methodName, types, args);
    }

    /**
     * Handles RCALLSTATIC. Unlike RCALL and CREATE, it first requires the app itself to hold
     * BIND_PERMISSION; otherwise it answers with an empty object.
     */
    public final TypedObject invokeStaticMethod(Session session, JSONObject json) {
        if (!checkPermission()) {
            return TypedObject.empty();
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        String className = parser.getString(json, "name");
        String methodName = parser.getString(json, "method");
        String params = parser.getString(json, "params");

        RObjectStub stub = new RObjectStub(context, this, session, null);
        TypedObject[] objs = parser.deserializeObjects(params);
        objs = convertObjects(session, objs);
        Class<?>[] types = TypedObject.extractTypes(objs);
        Object[] args = TypedObject.extractValues(objs);

        Log.v(TAG, "calling method: " + className + ":" + methodName + "(" + Arrays.toString(types) + ")");
        return stub.callStaticMethod(className, methodName, types, args);
    }

    /**
     * Handles RELEASE; "range" chooses the scope. "object" releases one stub by handle,
     * "device,group" releases every stub tied to this session, and anything else logs and returns
     * false. A bus without a stub manager reports true.
     */
    public final boolean deleteObjects(JSONObject json, Session session) {
        if (objectStubMgr == null) {
            return true;
        }

        RSerializer<JSONObject> parser = new JsonParser(context);
        String range = parser.getString(json, "range");
        boolean isSucc = false;

        switch (range) {
            case "object": {
                String objHandle = parser.getString(json, "robject");
                long handle = RObject.parseHandle(objHandle);
                isSucc = objectStubMgr.releaseByHandle(handle);
                break;
            }
            case "device,group": {
                isSucc = objectStubMgr.releaseBySession(session);
                break;
            }
            default: {
                Log.e(TAG, "unknown delete range: " + range);
            }
        }

        return isSucc;
    }

    /**
     * Repeatable setup under initLock: each missing manager and the executor are created, then the
     * listener is registered unless it already is. Returns true if registration succeeds now or
     * had succeeded before. It returns false when registerListener gives a nonzero result, leaving
     * registered false so a later call retries.
     */
    public final boolean init() {
        synchronized (initLock) {
            if (objectStubMgr == null) {
                Log.v(TAG, "new RObjectStubMgr");
                objectStubMgr = new RObjectStubMgr();
            }

            if (objectMgr == null) {
                Log.v(TAG, "new RObjectMgr");
                objectMgr = new RObjectMgr();
            }

            if (responseWaiterMgr == null) {
                Log.v(TAG, "new ResponseWaiterMgr");
                responseWaiterMgr = new ResponseWaiterMgr();
            }

            // The SynchronousQueue hands each task straight to a thread: up to 32 run at once, and
            // any more throw RejectedExecutionException, which every execute call in this class
            // catches.
            if (executor == null) {
                Log.v(TAG, "new ThreadPoolExecutor");
                executor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<>()
                );
                executor.setKeepAliveTime(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                // Lets even the two core threads exit after 10 idle seconds.
                executor.allowCoreThreadTimeOut(true);
            }

            boolean isRegistered = registered.get();
            Log.v(TAG, "init, registeredToBus=" + isRegistered);
            if (!isRegistered) {
                // Example: client bus "svc" in package "com.example.app" registers as
                // "svc.com.example.app". Because the name stays extended, a retry after a failed
                // registration uses the same name.
                if (!isServer && !nameAppended.get()) {
                    sessionName = sessionName + "." + packageName;
                    nameAppended.set(true);
                }
                int result = SessionService.registerListener(packageName, sessionName, this);
                if (result == 0) {
                    Log.i(TAG, "init, createSessionService SUCC, mySessionName: " + StringUtils.maskSessionName(sessionName));
                    registered.set(true);
                    return true;
                }
                Log.e(TAG, "init, createSessionService FAILED, mySessionName: " + StringUtils.maskSessionName(sessionName));
            }

            return isRegistered;
        }
    }

    /**
     * Accepts an incoming session only when its getDeviceId equals this bus's sessionName. After
     * that, a session with an empty getName must be of type BUS_VERSION_OLD, and a named one must
     * start with busName, so "svc" accepts "svc" and "svc.x" but also "svcx".
     */
    public final boolean isValidSession(Session session) {
        if (!sessionName.equals(session.getDeviceId())) {
            return false;
        }

        if (TextUtils.isEmpty(session.getName())) {
            return session.getSessionType() == BUS_VERSION_OLD;
        } else {
            return session.getName().startsWith(busName);
        }
    }

    /**
     * Prepares an outgoing value. Void results and a bus without a stub manager give an empty
     * object, and primitives, strings, enums and RSerializable values go by value. Any other
     * object is exported through an RObjectStub, reusing the stub findByObject returns for it so
     * repeated returns share one stub.
     */
    public TypedObject toStubObject(Session session, TypedObject obj) {
        if (isVoid(obj.type) || objectStubMgr == null) {
            return TypedObject.empty();
        }

        if (isPrimitiveOrString(obj.type) || isSerializable(obj.type)) {
            return obj;
        }

        RObjectStub stub = objectStubMgr.findByObject(obj.value);
        if (stub == null) {
            stub = new RObjectStub(context, this, session, obj);
            objectStubMgr.addStub(stub);
        }

        // The result carries the stub itself, typed as the stub's runtime class, in place of the
        // original value.
        return new TypedObject(stub, stub.getClass());
    }

    /**
     * Applies toStubObject element by element; the result has the same length and order as objs.
     */
    public TypedObject[] toStubObjects(Session session, TypedObject[] objs) {
        TypedObject[] objsVoRef = new TypedObject[objs.length];
        for (int i = 0; i < objs.length; i++) {
            objsVoRef[i] = toStubObject(session, objs[i]);
        }

        return objsVoRef;
    }

    /**
     * Serialised by openLock. When sessionName and busName both equal SPE_NAME,
     * getSessionWithAttribute is called with a fixed attribute; any other bus calls getSession
     * with the literal 2. Returns null when SessionService gives no session.
     */
    public Session openSession(String peerDeviceId, String peerBusName) {
        synchronized (openLock) {
            Log.i(TAG, "openSession, mySessionName:" + StringUtils.maskSessionName(sessionName)
                + ", peerSessionName:" + StringUtils.maskSessionName(busName));
            Session session;
            if (SPE_NAME.equals(sessionName) && SPE_NAME.equals(busName)) {
                int[] group = {2, 8, 7, 4};
                SessionAttribute attr = new SessionAttribute(2);
                attr.putValues(1, group);
                session = SessionService.getSessionWithAttribute(sessionName, busName, peerDeviceId, peerBusName, attr);
            } else {
                session = SessionService.getSession(sessionName, busName, peerDeviceId, peerBusName, 2);
            }
            if (session != null) {
                Log.i(TAG, "openSession SUCC, session:" + session.toString());
                return session;
            }

            Log.e(TAG, "open session failed");
        }

        return null;
    }

    /**
     * Consumes as many whole frames as are buffered and returns the offset just past the last one
     * handled, which onStatusChanged then drops from the cache; -1 means a malformed or oversize
     * header. A frame whose payload has not fully arrived stops the loop and stays in place for
     * the next read.
     */
    public final int processBuffer(final Session session, DataCache dataCache) {
        int processedLen = 0;

        // The loop runs only while more than HEADER_LEN bytes remain after processedLen: with 40
        // buffered bytes and processedLen 0 it enters, with exactly 32 it does not.
        while (processedLen + HEADER_LEN < dataCache.length) {
            int startPos = processedLen;
            String headerStr = new String(dataCache.buffer, startPos, HEADER_LEN, StandardCharsets.UTF_8);
            // Header example: "5,7,false" left-padded with 23 spaces to 32 characters splits into
            // a space-padded "5", then "7" and "false", which trim() cleans. Fields after the
            // third are ignored.
            String[] strings = headerStr.split(",");
            if (strings.length < 3) {
                Log.e(TAG, "recv header wrong format " + Arrays.toString(strings));
                return -1;
            }
            int dataLen;
            long sequence;
            boolean isReply;
            try {
                dataLen = Integer.parseUnsignedInt(strings[0].trim());
                sequence = Long.parseUnsignedLong(strings[1].trim());
                // parseBoolean gives true only for "true" in any letter case, so any other text
                // marks the frame as a request.
                isReply = Boolean.parseBoolean(strings[2].trim());
            } catch (NumberFormatException e) {
                Log.e(TAG, "processData, parse header failed");
                return -1;
            }

            // A frame larger than the whole cache can never be completed, so it is an error rather
            // than a wait. With the 65568-byte cache from onStatusChanged, that means any dataLen
            // above 65536.
            if (HEADER_LEN + dataLen > dataCache.buffer.length) {
                Log.e(TAG, "big packet:" + (HEADER_LEN + dataLen) + " bytes");
                return -1;
            }

            // Example: startPos 0, dataLen 100 and only 90 bytes buffered gives 0 + 32 + 100 > 90,
            // so the loop breaks and those 90 bytes stay in the cache.
            if (startPos + HEADER_LEN + dataLen > dataCache.length) {
                Log.e(TAG, "wait data, need " + (HEADER_LEN + dataLen - dataCache.length + startPos) + " bytes");
                break;
            }

            // The session's getChannelId value, held as encryptOverhead, is subtracted from
            // dataLen to size the output: dataLen 100 with a value of 28 gives a 72-byte array. A
            // value of -1, or one not below dataLen, stops processing but still returns the frames
            // already handled.
            int encryptOverhead = session.getChannelId();
            if (encryptOverhead == -1 || dataLen <= encryptOverhead) {
                Log.e(TAG, "getEncryptOverhead failed");
                return processedLen;
            }

            byte[] decryptData = new byte[dataLen - encryptOverhead];
            // sendStreamData reads the payload slice and writes into decryptData. A -1 result
            // stops here and, like the check above, returns the frames done so far, so this frame
            // is left in the cache.
            if (session.sendStreamData(dataCache.buffer, startPos + HEADER_LEN, dataLen, decryptData, 0) == -1) {
                Log.e(TAG, "decrypt data failed");
                return processedLen;
            }

            // Replies go straight to the waiting caller on this thread; requests are handed to the
            // pool by handleRequest.
            if (isReply) {
                handleResponse(decryptData, sequence, session);
            } else {
                handleRequest(decryptData, sequence, session);
            }

            // Advances past header and payload: a frame at offset 0 with dataLen 100 moves
            // processedLen to 132.
            processedLen = startPos + HEADER_LEN + dataLen;
            Log.v(TAG, "processed=" + processedLen);
        }

        return processedLen;
    }

    /**
     * Message path used by onDataReceived: recvBuff holds one frame whose payload is used as is,
     * so it is copied out and dispatched without the cache, and bytes past HEADER_LEN + dataLen
     * are ignored. The caller has already ensured at least HEADER_LEN bytes.
     */
    public final void processPacket(final Session session, byte[] recvBuff) {
        String headerStr = new String(recvBuff, 0, HEADER_LEN, StandardCharsets.UTF_8);
        String[] strings = headerStr.split(",");
        if (strings.length < 3) {
            Log.e(TAG, "recv header wrong format " + Arrays.toString(strings));
            return;
        }

        int dataLen;
        long sequence;
        boolean isReply;
        try {
            dataLen = Integer.parseUnsignedInt(strings[0].trim());
            sequence = Long.parseUnsignedLong(strings[1].trim());
            isReply = Boolean.parseBoolean(strings[2].trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "processData, parse header failed");
            return;
        }

        // dataLen must be between 1 and MAX_DATA_LEN (65536) and fit in what arrived. A header
        // saying 100 on a 120-byte buffer fails because 32 + 100 > 120.
        if (dataLen <= 0 || dataLen > MAX_DATA_LEN || HEADER_LEN + dataLen > recvBuff.length) {
            Log.e(TAG, "big packet:" + (HEADER_LEN + dataLen) + " bytes");
            return;
        }

        byte[] userData = new byte[dataLen];
        System.arraycopy(recvBuff, HEADER_LEN, userData, 0, dataLen);

        if (isReply) {
            handleResponse(userData, sequence, session);
        } else {
            handleRequest(userData, sequence, session);
        }

        Log.v(TAG, "processed=" + HEADER_LEN + dataLen);
    }

    /**
     * Runs the request on the bus pool so the receive callback is not held up by reflective calls.
     * The task parses the JSON, dispatches on "cmd", serializes the result and sends it back with
     * the same sequence and isReply set. An unknown cmd still gets a reply carrying an empty
     * object, while data without "cmd" gets none.
     */
    public final void handleRequest(final byte[] userData, final long sequence, final Session session) {
        // Reading executor once into a local keeps the check and the execute on the same instance,
        // even if clean nulls the field in between.
        final ThreadPoolExecutor pool = executor;
        if (pool == null || pool.isShutdown()) {
            Log.e(TAG, "threadPool is not available");
            return;
        }

        final String userDataStr = new String(userData, StandardCharsets.UTF_8);
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "handle request seq=" + sequence);

                    RSerializer<JSONObject> parser = new JsonParser(getContext(CtrlBus.this));
                    JSONObject parserData = parser.toJsonObject(userDataStr);
                    TypedObject typedObject;

                    String cmd = parser.getString(parserData, "cmd");
                    if (cmd == null) {
                        Log.e(TAG, "get parser data failed");
                        return;
                    }
                    switch (cmd) {
                        case "CREATE": {
                            typedObject = handleCreate(CtrlBus.this, session, parserData);
                            break;
                        }
                        case "RCALL": {
                            typedObject = handleCall(CtrlBus.this, session, parserData);
                            break;
                        }
                        case "RCALLSTATIC": {
                            typedObject = handleCallStatic(CtrlBus.this, session, parserData);
                            break;
                        }
                        case "RELEASE": {
                            boolean isSucc = handleRelease(CtrlBus.this, parserData, session);
                            Log.v(TAG, "delete return: " + isSucc);
                            typedObject = new TypedObject(isSucc, Boolean.TYPE);
                            break;
                        }
                        default: {
                            Log.e(TAG, "unknown cmd");
                            typedObject = TypedObject.empty();
                        }
                    }

                    boolean isReply = true;
                    String resp = parser.serializeObject(typedObject);
                    sendPacketOf(CtrlBus.this, sequence, session, resp, isReply);
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "schedule failed:" + e.getMessage());
        }
    }

    /**
     * Treats every received reply as SUCC, with its payload decoded as UTF-8 text, and hands it to
     * the waiter that transact registered under this session and sequence. Before init or after
     * clean the reply is dropped.
     */
    public final void handleResponse(byte[] userData, long sequence, Session session) {
        if (responseWaiterMgr == null) {
            return;
        }

        RStatus status = new RStatus(
            RStatus.Status.SUCC,
            new String(userData, StandardCharsets.UTF_8));

        Log.i(TAG, "handle response seq=" + sequence);
        responseWaiterMgr.deliverResponse(session, sequence, status);
    }

    /**
     * Restarts the idle watch after traffic. For SPE buses only, and only for sessions whose
     * getBufferSize is 4, a pool thread creates a gate keyed by the session's create time and
     * waits up to WAIT_TIMEOUT_MS. A later send or receive ends the wait with true, while a
     * timeout or a false signal clears the session.
     */
    public final void refreshSession(final Session session) {
        final ThreadPoolExecutor pool = executor;
        if (pool == null || pool.isShutdown()) {
            Log.e(TAG, "refreshSessionTimestamp, threadPool is not available");
            return;
        }

        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // on SPE sessions, close the session when no data arrives within the timeout
                    if (SPE_NAME.equals(getSessionName(CtrlBus.this))
                        && SPE_NAME.equals(getBusName(CtrlBus.this))
                        && session.getBufferSize() == 4) {
                        Log.d(TAG, "CtrlbusPendingSession: " + session.toString());
                        CtrlbusPendingSession pending = createPendingSessionOf(CtrlBus.this, session.getCreateTime());
                        if (pending != null) {
                            // Blocks this pool thread for up to 30 s per watched session, which
                            // counts against the 32-thread limit.
                            boolean waitRet = pending.await(WAIT_TIMEOUT_MS);
                            if (!waitRet) {
                                Log.i(TAG, "no data in " + WAIT_TIMEOUT_MS + "ms, close session = " + session.toString());
                                clearSessionOf(CtrlBus.this, session);
                            }
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "refreshSessionTimestamp, threadPool error");
        }
    }

    /**
     * Session teardown runs on the pool. If the pool is gone or rejects the task, the session's
     * objects are not cleared by this callback.
     */
    @Override
    public void onSessionClosed(final Session session) {
        Log.i(TAG, "onSessionClosed, session: " + session.toString());

        final ThreadPoolExecutor pool = executor;
        if (pool == null || pool.isShutdown()) {
            Log.e(TAG, "onSessionClosed, threadPool is not available");
            return;
        }

        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    clearSessionOf(CtrlBus.this, session);
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "onSessionClosed failed");
        }
    }

    /**
     * Wakes the idle watcher for this key with the given result and forgets it; a key with no
     * watcher is ignored. Receives and sends pass true, and clearSession passes false.
     */
    public final void removePendingConnection(long channelId, boolean isSucc) {
        CtrlbusPendingSession pendingSession = getPendingSession(channelId);
        if (pendingSession == null) {
            return;
        }

        pendingSession.signal(isSucc);
        pendingSessions.remove(channelId);
        Log.i(TAG, "removePendingConnection channelId = " + channelId + ", isSucc = " + isSucc);
    }

    /**
     * Message-style receive. It first counts as activity for the idle watcher, then clears the
     * whole session if the buffer is shorter than a header. Otherwise it restarts the watch and
     * handles the single frame in recvBuff.
     */
    @Override
    public void onDataReceived(Session session, byte[] recvBuff) {
        if (session == null || recvBuff == null) {
            return;
        }

        Log.i(TAG, "onBytesReceived, session:" + session.toString());
        removePendingConnection(session.getCreateTime(), true);

        if (recvBuff.length < HEADER_LEN) {
            Log.e(TAG, "onBytesReceived failed, dataLen: " + recvBuff.length);
            clearSession(session);
            return;
        }

        refreshSession(session);
        processPacket(session, recvBuff);
    }

    /**
     * Common send entry for requests from transact and replies from handleRequest. A create time
     * of -1 marks a session that can no longer send. Otherwise the idle watcher is released as
     * successful and the frame is built by the path the session type picks; any other type fails.
     */
    public final boolean sendPacket(long sequence, Session session, String data, boolean isReply) {
        if (session == null || data == null) {
            Log.e(TAG, "sendPacket, invalid params" + sequence);
            return false;
        }

        Log.i(TAG, "sendPacket, BusVersion: " + session.getSessionType()
            + ", sessionName: " + StringUtils.maskSessionName(session.getDeviceId()) + ", seq=" + sequence + ", isResponse=" + isReply);

        if (session.getCreateTime() == -1) {
            Log.e(TAG, "session is unable, seq=" + sequence);
            return false;
        }

        removePendingConnection(session.getCreateTime(), true);

        if (session.getSessionType() == BUS_VERSION_NEW) {
            return sendPacketByNewBus(sequence, session, data, isReply);
        } else if (session.getSessionType() == BUS_VERSION_OLD) {
            return sendPacketByOldBus(sequence, session, data, isReply);
        } else {
            Log.e(TAG, "BusVersion is undefined, seq=" + sequence + ", session:" + session.toString());
        }

        return false;
    }

    /**
     * Frames the UTF-8 text as header plus payload and sends it in one sendBuffer call, where 0
     * means success. Example: data "{}" sent as a request with sequence 7 gives header "2,7,false"
     * padded to 32 characters and a 34-byte buffer.
     */
    public final boolean sendPacketByNewBus(long sequence, final Session session, String data, boolean isReply) {
        Log.v(TAG, "sendPacketByNewBus, session: " + session.toString());

        byte[] userDataBytes = data.getBytes(StandardCharsets.UTF_8);
        int userDataLen = userDataBytes.length;

        // The getChannelId value is added before comparing with MAX_DATA_LEN; with a value of 28,
        // at most 65508 payload bytes pass.
        if (userDataLen + session.getChannelId() > MAX_DATA_LEN) {
            Log.e(TAG, "dataLen=" + userDataLen + ", MAX_DATA_LEN reached, send fail");
            return false;
        }

        int bufferLen = HEADER_LEN + userDataLen;
        String headerStr = String.format(Locale.ROOT, "%32s", userDataLen + "," + sequence + "," + isReply);

        // copyOf pads the header bytes with zeros up to bufferLen, and the payload is then placed
        // from offset 32.
        byte[] headerBytes = Arrays.copyOf(headerStr.getBytes(StandardCharsets.UTF_8), bufferLen);
        System.arraycopy(userDataBytes, 0, headerBytes, HEADER_LEN, userDataBytes.length);

        int sendLen = session.sendBuffer(headerBytes);
        if (sendLen == 0) {
            Log.i(TAG, "sendPacketByNewBus SUCC, sendLen=" + headerBytes.length
                + " sequence=" + sequence + " sessionName: " + StringUtils.maskSessionName(session.getDeviceId()) + ", isResponse=" + isReply);
            refreshSession(session);
            return true;
        } else {
            Log.e(TAG, "sendPacketByNewBus failed, sendLen=" + headerBytes.length
                + " sequence=" + sequence + " sessionName: " + StringUtils.maskSessionName(session.getDeviceId()) + ", isResponse=" + isReply);

            /* Clear the bad session */
            if (session.getCreateTime() != -1 || !session.isConnected()) {
                // Reached when the create time is not -1 or the session reports it is not
                // connected. Clearing is queued on the pool rather than run on the sending thread.
                Log.i(TAG, "client side clear");

                final ThreadPoolExecutor pool = executor;
                if (pool == null || pool.isShutdown()) {
                    Log.e(TAG, "sendPacketByNewBus, threadPool is not available");
                    return false;
                }

                try {
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            clearSessionOf(CtrlBus.this, session);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    Log.e(TAG, "sendPacketByNewBus, threadPool error");
                }
            }

            return false;
        }
    }

    /**
     * Accepting callback: returns 0 for a session that passes isValidSession and starts its idle
     * watch, and -1 to refuse a null or non-matching session.
     */
    @Override
    public int onSessionOpened(Session session) {
        if (session == null) {
            Log.e(TAG, "onSessionOpened null session");
            return -1;
        }

        Log.i(TAG, "onSessionOpened " + session.toString());

        if (!isValidSession(session)) {
            Log.e(TAG, "invalid session name"
                + " myBusName=" + StringUtils.maskSessionName(sessionName)
                + " mySessionName=" + StringUtils.maskSessionName(session.getDeviceId())
                + " busName=" + StringUtils.maskSessionName(busName)
                + " peerSessionName=" + StringUtils.maskSessionName(session.getName()));
            return -1;
        }

        refreshSession(session);
        return 0;
    }

    /**
     * Passes the text through sendStreamDataEx into encData and frames the result, so the header
     * carries cipherLen, not the text length. encData is sized to the text length plus the
     * getChannelId value, and a nonpositive cipherLen fails. Success needs sendSegment to report
     * the full frame length; the idle watch restarts either way.
     */
    public final boolean sendPacketByOldBus(long sequence, Session session, String data, boolean isReply) {
        Log.i(TAG, "sendPacketByOldBus, session: " + session.toString());

        byte[] userData = data.getBytes(StandardCharsets.UTF_8);
        int encCapacity = userData.length + session.getChannelId();
        if (encCapacity > MAX_DATA_LEN) {
            Log.e(TAG, "cipherLen=" + encCapacity + ", MAX_DATA_LEN reached, send fail");
            return false;
        }

        byte[] encData = new byte[encCapacity];
        int cipherLen = session.sendStreamDataEx(userData, 0, userData.length, encData, 0);
        if (cipherLen <= 0) {
            Log.e(TAG, "sendPacket, encrypt failed, cipherLen=" + cipherLen);
            return false;
        }

        int bufferLen = HEADER_LEN + cipherLen;
        String headerStr = String.format(Locale.ROOT, "%32s", cipherLen + "," + sequence + "," + isReply);

        byte[] recvBuff = Arrays.copyOf(headerStr.getBytes(StandardCharsets.UTF_8), bufferLen);
        System.arraycopy(encData, 0, recvBuff, HEADER_LEN, cipherLen);

        long sentLen = session.sendSegment(recvBuff, 0, recvBuff.length);
        Log.v(TAG, "sent sentLen=" + sentLen + " buffLen=" + recvBuff.length + " sequence=" + sequence);

        refreshSession(session);
        return sentLen == recvBuff.length;
    }


    /**
     * Stream-style receive: reads into the session's DataCache after the bytes already held,
     * parses whole frames out of it, and moves the unconsumed tail to the front. A read of zero or
     * fewer bytes clears the session. A header error returns false and leaves the cache untouched.
     */
    @Override
    public boolean onStatusChanged(Session session, int dataLen) {
        if (session == null) {
            return false;
        }

        Log.v(TAG, "onDataAvailable, session:" + session.toString());
        removePendingConnection(session.getCreateTime(), true);

        DataCache dataCache = getDataCache(session, MAX_DATA_LEN + HEADER_LEN);
        // Reads at offset length with room buffer.length - length: with the 65568-byte buffer
        // already holding 100 bytes, up to 65468 more are requested.
        int rc = session.sendRange(dataCache.buffer, dataCache.length, dataCache.buffer.length - dataCache.length);
        if (rc <= 0) {
            Log.e(TAG, "recv failed, rc=" + rc);
            clearSession(session);
            return false;
        }

        dataCache.length += rc;
        Log.v(TAG, "received=" + rc + ", used=" + dataCache.length);

        refreshSession(session);
        int processedLen = processBuffer(session, dataCache);
        if (processedLen < 0) {
            return false;
        }

        // Example: with 150 bytes held and 132 processed, 18 remain and are copied from index 132
        // to 0. When everything was consumed, nothing is copied.
        if (processedLen > 0) {
            dataCache.length -= processedLen;
            if (dataCache.length != 0) {
                System.arraycopy(dataCache.buffer, processedLen, dataCache.buffer, 0, dataCache.length);
            }
        }

        return true;
    }

    /**
     * Turns an incoming argument into what the local call needs. An RObject naming a stub exported
     * by this bus becomes that stub's object, typed by the class name the RObject carries. An
     * RObjectStub becomes a proxy for this session, and anything else is returned unchanged. Null
     * input, no stub manager, an unknown handle or no proxy gives TypedObject.empty(), and an
     * unloadable class name leaves type and value null.
     */
    public TypedObject convertObject(Session session, TypedObject obj) {
        TypedObject ret = TypedObject.empty();
        if (obj == null || objectStubMgr == null) {
            return ret;
        }

        if (obj.value instanceof RObject) {
            RObject objRef = (RObject) obj.value;
            RObjectStub stub = objectStubMgr.getStub(objRef.getHandle());
            if (stub != null) {
                String className = objRef.getClassName();
                ret.value = stub.getObject();
                try {
                    ret.type = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ClassNotFoundException " + className);
                    ret.type = null;
                    ret.value = null;
                }
            }
            Log.v(TAG, "convert RObject to Object: type " + ((ret.type != null) ? ret.type.getName() : "null"));
        } else if (obj.value instanceof RObjectStub) {
            RObjectStub stub = (RObjectStub) obj.value;
            String className = stub.getClassName();
            Optional<RObject> robjRef = stub.createProxy(session);
            if (robjRef.isPresent()) {
                try {
                    ret.value = robjRef.get();
                    ret.type = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ClassNotFoundException " + className);
                    ret.type = null;
                    ret.value = null;
                }
            }
            Log.v(TAG, "convert RObjectStub to RObject: type " + ((ret.type != null) ? ret.type.getName() : "null"));
        } else {
            ret = obj;
        }

        return ret;
    }

    /**
     * Applies convertObject element by element, keeping order and length; a null element becomes
     * an empty object.
     */
    public final TypedObject[] convertObjects(Session session, TypedObject[] objs) {
        TypedObject[] objsRef = new TypedObject[objs.length];
        for (int i = 0; i < objs.length; ++i) {
            objsRef[i] = convertObject(session, objs[i]);
        }

        return objsRef;
    }

    /**
     * Only logs the sender and message length; messages received here are not dispatched.
     */
    @Override
    public void onMessageReceived(Session session, byte[] recvBuff) {
        Log.i(TAG, "onMessageReceived, sessionName: " + StringUtils.maskSessionName(session.getDeviceId()) + " MsgLen: " + recvBuff.length);
    }

    /**
     * Sends a request and, unless timeout is negative, waits for the reply matched by sequence.
     * The waiter is registered before sending, so a reply that arrives at once still finds it. A
     * negative timeout means one-way: nothing is registered and SUCC returns as soon as the send
     * succeeds. A failed send unregisters the waiter and returns TRANSFERERR; null data returns
     * INTERNALERR.
     */
    public RStatus transact(Session session, String data, long timeout) {
        if (data == null) {
            return new RStatus(RStatus.Status.INTERNALERR);
        }

        ResponseWaiter waiter = new ResponseWaiter(session, timeout);
        long seq = waiter.getSequence();
        final boolean wait = (timeout >= 0);

        if (wait) {
            responseWaiterMgr.register(waiter);
        }

        synchronized (waiter.getLock()) {
            if (sendPacket(seq, session, data, false)) {
                if (!wait) {
                    Log.v(TAG, "one-way transact succ");
                    return new RStatus(RStatus.Status.SUCC);
                }

                waiter.await();
                RStatus resp = waiter.getReply();
                Log.v(TAG, "received reply");
                return resp;
            }
        }

        Log.e(TAG, "send packet fail");
        if (wait) {
            responseWaiterMgr.unregister(seq);
        }
        return new RStatus(RStatus.Status.TRANSFERERR);
    }

    /**
     * Checks if a dynamic invoking matches the registered APIs of the CtrlBus.</p>
     *
     * @param clazz The class thant the API belonged to.
     * @param api   The API interested in.
     * @return {@code true} if the API matches one of the registered API.
     */
    public boolean checkApi(Class<?> clazz, Executable api) {
        final String busName = StringUtils.maskSessionName(this.busName);
        Log.d(TAG, "check api " + busName + ":" + clazz + "." + api);

        if (api == null || clazz == null) {
            Log.e(TAG, "check api null input parameter");
            return false;
        }

        // The read lock lets checks run in parallel while blocking registry writes. A service that
        // is not enabled passes every API, and an enabled service with no registrations fails all
        // of them.
        REGISTRY_LOCK.readLock().lock();

        try {
            if (!ENABLED_SERVICES.contains(this.busName)) {
                Log.i(TAG, "check api not enabled");
                return true;
            }
            Map<Class<?>, Set<Executable>> methodsMap = API_REGISTRY.get(this.busName);
            if (methodsMap == null) {
                Log.w(TAG, "check api service not exist " + busName);
                return false;
            }

            // Registered classes are tested with isAssignableFrom, so a registered class also
            // covers its subclasses and implementers. Members then match by name and exact
            // parameter types, not by declaring class: a registered toString() on a base class
            // accepts toString() of a subclass.
            for (Map.Entry<Class<?>, Set<Executable>> entry : methodsMap.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    for (Executable executable : entry.getValue()) {
                        if (executable.getName().equals(api.getName())
                            && Arrays.equals(executable.getParameterTypes(), api.getParameterTypes())) {
                            Log.i(TAG, "check api succ " + busName + ":" + clazz + "." + api);
                            return true;
                        }
                    }
                }
            }
        } finally {
            REGISTRY_LOCK.readLock().unlock();
        }

        Log.e(TAG, "check api fail " + busName + ":" + clazz + "." + api);
        return false;
    }

    /**
     * Checks this app's own grant through checkSelfPermission, not the peer's.
     */
    public boolean checkPermission() {
        if (context == null) {
            Log.e(TAG, "context required for permission check");
            return false;
        }

        if (context.checkSelfPermission(BIND_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "permission denied BUS_SVC_BIND_PERMISSION");
            return false;
        }

        return true;
    }

    /**
     * Reverses init under initLock: drops the managers, interrupts pool threads with shutdownNow,
     * unregisters the listener and clears registered so that init can run again.
     */
    public final void clean() {
        Log.i(TAG, "clean, pkgName=" + packageName + ", mySessionName=" + StringUtils.maskSessionName(sessionName));
        synchronized (initLock) {
            objectStubMgr = null;
            objectMgr = null;
            responseWaiterMgr = null;

            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }

            if (sessionName != null) {
                SessionService.unregisterListener(packageName, sessionName);
                Log.i(TAG, "clean, removeSessionServer, mySessionName: " + StringUtils.maskSessionName(sessionName));
                registered.set(false);
            }
        }
    }

    /**
     * Drops everything tied to one session: exported stubs, proxies and outstanding waits, plus
     * the idle gate, which is signalled with false. It then destroys the session with
     * SessionService. It is also used when a read fails or a received buffer is too short.
     */
    public final void clearSession(final Session session) {
        if (session == null) {
            Log.e(TAG, "clear, invalid session");
            return;
        }

        Log.i(TAG, "ready to clear, sessionName=" + StringUtils.maskSessionName(session.getDeviceId()));

        if (objectStubMgr != null) {
            objectStubMgr.releaseBySession(session);
        }

        if (objectMgr != null) {
            objectMgr.releaseBySession(session);
        }

        if (responseWaiterMgr != null) {
            responseWaiterMgr.cancelBySession(session);
        }

        removePendingConnection(session.getCreateTime(), false);

        Log.i(TAG, "clear leave");
        SessionService.destroySession(session);
    }

    /**
     * Releases stubs, proxies and waits by device id through each manager. It destroys no session
     * and leaves the idle gates alone.
     */
    public final void clearDevice(final String deviceId) {
        if (deviceId == null) {
            Log.e(TAG, "deviceId is null");
            return;
        }

        Log.i(TAG, "clear CtrlBus, myBusName=" + StringUtils.maskSessionName(sessionName));

        if (objectStubMgr != null) {
            objectStubMgr.releaseByDevice(deviceId);
        }

        if (objectMgr != null) {
            objectMgr.releaseByDevice(deviceId);
        }

        if (responseWaiterMgr != null) {
            responseWaiterMgr.cancelByDevice(deviceId);
        }
    }
}
