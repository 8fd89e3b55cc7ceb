package com.huawei.hwddmp;

import android.content.Context;
import android.util.Log;

import com.huawei.hwddmp.sessionservice.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * Local stub holding an object that is addressed by a handle.
 * <p>
 * Calls on the object are dispatched by reflection, passing the
 * Class type and the object reference.
 */
public class RObjectStub implements RSerializable {
    public static final String LOG_TAG = "CtrlBus";

    /**
     * Shared by all stubs in the process and starting at 1, so handle 0 stays free to mean "no
     * object" or "released".
     */
    public static AtomicLong nextHandle = new AtomicLong(1);

    public final Context context;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public long handle;
    public Object object;
    public String className;

    public Session session;
    public CtrlBus bus;

    /**
     * Create an empty stub.
     *
     * @param ctxt context
     */
    public RObjectStub(Context ctxt) {
        this(ctxt, null, null, null);
    }

    /**
     * Initialize with object given by user.
     * <p>
     * A null typed object gives an empty stub.
     *
     * @param ctxt   context
     * @param bus    CtrlBus instance
     * @param sess   Remote session
     * @param typobj Instance with its type information
     */
    public RObjectStub(Context ctxt, CtrlBus bus, Session sess, TypedObject typobj) {
        if (typobj == null) {
            handle = 0;
            object = null;
            className = "";
        } else {
            // A null value gets handle 0 and uses no counter value, so the first two non-null
            // objects get handles 1 and 2.
            handle = typobj.value != null ? nextHandle.getAndIncrement() : 0;
            // With a value but no type, className is null, whereas a null typobj gives an empty
            // string.
            className = typobj.type != null ? typobj.type.getName() : null;
            object = typobj.value;
        }

        Log.v(LOG_TAG, "created objectstub");

        session = sess;
        this.bus = bus;
        context = ctxt;
    }

    /**
     * Parse an JSON datagram object into object stub.
     *
     * @param str json formatted string
     * @return instance of RObjectStub
     */
    @Override
    public RSerializable deserialize(String str) {
        JsonParser parser = new JsonParser(context);
        RSerializer<JSONObject> serializer = parser;
        JSONObject json = serializer.toJsonObject(str);
        String handleStr = serializer.getString(json, "handle");
        try {
            // On a missing or malformed handle the previous handle is kept and the error is only
            // logged. Values above Long.MAX_VALUE are stored as negative longs.
            handle = Long.parseUnsignedLong(handleStr);
        } catch (NumberFormatException ex) {
            Log.e(LOG_TAG, "parseUnsignedLong:" + ex.getMessage());
        }
        className = serializer.getString(json, "type");

        return this;
    }

    /**
     * Identity comparison: only the very same Session instance owns the stub.
     */
    public boolean isOwnedBy(Session sess) {
        return session == sess;
    }

    /**
     * To know if the callback is coming from given device Id.
     *
     * @param sess_devId      deviceId
     * @return if the stub's creator is on the given device
     */
    public boolean isOnDevice(final String sess_devId) {
        // a stub without session matches every device.
        return session == null || sess_devId.equals(session.getAppId());
    }

    /**
     * Create a proxy instance of the object.
     *
     * @param sess Remote session
     * @return object
     */
    public Optional<RObject> createProxy(Session sess) {
        // The proxy is the nested class Proxy of the stored class, e.g. "a.B" becomes "a.B$Proxy".
        // It needs a public (Context, Session, long) constructor.
        String proxyClazz = className + "$Proxy";
        Log.v(LOG_TAG, "creating " + proxyClazz);
        RObject object = null;
        try {
            Object o = Class.forName(proxyClazz).getConstructor(Context
                            .class, Session.class, long.class)
                        .newInstance(context, sess, getHandle());
            // A loaded class that is not an RObject yields an empty Optional, as every reflection
            // failure does.
            if (o instanceof RObject) {
                object = (RObject) o;
            }
        } catch (InstantiationException
                 | InvocationTargetException
                 | NoSuchMethodException
                 | IllegalAccessException
                 | ClassNotFoundException ex) {
            Log.e(LOG_TAG, ex.getClass().getSimpleName() + " " + ex.getMessage());
        }
        return Optional.ofNullable(object);
    }

    /**
     * Read without the lock, so a released stub reports 0.
     */
    public long getHandle() {
        return handle;
    }

    public Object getObject() {
        // The read lock orders this read against release(), which clears object under the write
        // lock.
        lock.readLock().lock();
        try {
            return object;
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getClassName() {
        return className;
    }

    /**
     * Create a new instance of the given class and pass it to the bus.
     *
     * @return typed object from the bus, empty if error
     */
    public TypedObject createObject(String clsName, Class<?>[] types, Object[] objs) {
        try {
            Class clazz = Class.forName(clsName);
            Constructor ctor = clazz.getConstructor(types);
            // The bus decides whether the constructor may be used. When it refuses, nothing is
            // instantiated.
            if (!bus.checkApi(clazz, ctor)) {
                return TypedObject.empty();
            }
            Object obj = ctor.newInstance(objs);
            TypedObject typedObj = new TypedObject(obj, clazz);
            Log.v(LOG_TAG, "created new object " + clsName);
            // The new object is registered through the bus with this stub's session as its owner.
            return bus.toStubObject(session, typedObj);
        } catch (ClassNotFoundException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException
                | NoSuchMethodException ex) {
            Log.v(LOG_TAG, ex.getClass().getSimpleName() + " " + ex.getMessage());
        }
        return TypedObject.empty();
    }

    /**
     * Invoke a given method.
     *
     * @param clazz      class declaring the method
     * @param method     name of method
     * @param paramClses types of input params
     * @param paramObjs  input params
     * @return typed object, empty if error
     */
    public final TypedObject invokeMethod(Class<?> clazz, final String method, final Class<?>[] paramClses, final Object[] paramObjs) {
        Log.v(LOG_TAG, "on call signature: " + method + Arrays.toString(paramClses));
        if (clazz == null) {
            return TypedObject.empty();
        }
        try {
            // getMethod finds only public methods, inherited ones included. The parameter types
            // must match the declaration exactly.
            Method meth = clazz.getMethod(method, paramClses);
            if (!bus.checkApi(clazz, meth)) {
                return TypedObject.empty();
            }
            Class retClass = meth.getReturnType();
            Log.v(LOG_TAG, "calling object is " + (object == null ? "null" : object.toString())
                    + " returns " + retClass.getSimpleName());
            // For a static method the target object is ignored. Exceptions thrown by the method
            // arrive as InvocationTargetException and give an empty result. Unchecked errors such
            // as argument mismatches are not caught.
            Object retObj = meth.invoke(object, paramObjs);
            // Wraps the declared return type, not the runtime class. A void method gives
            // void.class with a null value.
            TypedObject typedObj = new TypedObject(retObj, retClass);
            return bus.toStubObject(session, typedObj);
        } catch (NoSuchMethodException
                | SecurityException
                | InvocationTargetException
                | IllegalAccessException ex) {
            Log.e(LOG_TAG, ex.getClass().getSimpleName() + " " + ex.getMessage());
        }
        return TypedObject.empty();
    }

    /**
     * Method call, to reflect on local object.
     *
     * @param method    name of method
     * @param paramType type of input params
     * @param paramObj  input params
     * @return output typed object, empty if error
     */
    public TypedObject callMethod(final String method, final Class<?>[] paramType, final Object[] paramObj) {
        Log.v(LOG_TAG, "onRCall enter");
        // The read lock is held for the whole call, so release() waits until the call returns.
        // Several calls may still run at once.
        lock.readLock().lock();
        try {
            if (object == null) {
                return TypedObject.empty();
            }
            // The method is looked up on the runtime class of the object.
            return invokeMethod(object.getClass(), method, paramType, paramObj);

        } finally {
            lock.readLock().unlock();
            Log.v(LOG_TAG, "onRCall leave");
        }
    }

    /**
     * Static method call, to reflect on a class by name.
     *
     * @param clsName   name of class
     * @param method    name of method
     * @param paramType type of input params
     * @param paramObj  input params
     * @return output typed object, empty if error
     */
    public TypedObject callStaticMethod(final String clsName, final String method, final Class<?>[] paramType, final Object[] paramObj) {
        try {
            // No lock is taken here; invokeMethod reads object unlocked.
            Class clazz = Class.forName(clsName);
            return invokeMethod(clazz, method, paramType, paramObj);
        } catch (ClassNotFoundException ex) {
            Log.e(LOG_TAG, ex.getClass().getSimpleName() + " " + ex.getMessage());
        }
        return TypedObject.empty();
    }

    /**
     * Reset the stub, to make it unused.
     */
    public void release() {
        Log.v(LOG_TAG, "put null in object " + handle);
        // Blocks until running callMethod and getObject calls have finished.
        lock.writeLock().lock();
        try {
            // set both object and handle to default to indicate it's released.
            handle = 0;
            object = null;
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public String serialize() {
        JsonParser parser = new JsonParser(context);
        RSerializer serializer = parser;
        // Writes the "handle" and "type" keys that deserialize reads back.
        return serializer.toJsonString("handle", handle, "type", className);
    }
}
