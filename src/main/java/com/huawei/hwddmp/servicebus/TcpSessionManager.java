/*
 * Manages TCP sessions for one named bus on top of a remote data bus service: it binds that
 * service, obtains an IDataBus proxy, subscribes a listener when acting as a server, and keeps
 * local maps of sessions. registerCallback must run first; it creates a control pipe, initialises
 * the bus and starts SessionSelectThread, which polls the pipe plus every session file descriptor.
 * Opening, accepting and closing sessions update the maps under a read-write lock and then write a
 * one-byte wake-up to the pipe so the thread rebuilds its poll set; a ready session descriptor is
 * offered to the callback or closed. unbindService stops the thread with a shut-down byte and
 * releases sessions and bus state, and shutdown also unbinds the service connection. busLock
 * guards the bus proxy and connection objects, while stateLock serialises the start and stop
 * sequence.
 */
package com.huawei.hwddmp.servicebus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import com.huawei.android.util.HwLogEx;
import com.huawei.hwddmp.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Instances are used at once from caller threads, the bind executor, binder threads and the select
 * thread, so each shared structure has its own lock, described at the lock fields below.
 */
public class TcpSessionManager extends ISessionManager {
    /**
     * Name of the data bus service registered in ServiceManager.
     */
    public static final String DATA_BUS_SERVICE_NAME = "DdmpDataBusService";

    /**
     * Intent action of the data bus service.
     */
    public static final String DATA_BUS_ACTION = "com.huawei.hwddmp.servicebus.DataBusService";

    /**
     * Package hosting the data bus service.
     */
    public static final String NEARBY_PACKAGE = "com.huawei.nearby";

    /**
     * Control message: no operation.
     */
    public static final byte CTRL_NONE = 0;

    /**
     * Control message: stop the select thread.
     */
    public static final byte CTRL_SHUT_DOWN = 1;

    /**
     * Control message: wake up the select thread to rebuild its poll set.
     */
    public static final byte CTRL_WAKE_UP = 2;

    /**
     * Flag to bind ddmp service.
     */
    public static final int BIND_FLAGS = Context.BIND_AUTO_CREATE;

    /**
     * The timeout in milliseconds to wait for binding needed data bus service.
     */
    public static final int BIND_TIMEOUT_MILLIS = 3 * 1000;

    /**
     * The timeout in milliseconds to wait for selectThread to exit.
     */
    public static final int JOIN_TIMEOUT_MILLIS = 3 * 1000;

    /**
     * Binding callbacks run on an executor built from these sizes with a SynchronousQueue, which
     * holds no tasks: each callback goes straight to an idle or new thread, up to 16, and threads
     * above the single core thread exit after 30 idle seconds.
     */
    public static final int CORE_POOL_SIZE = 1;

    public static final int MAX_POOL_SIZE = 16;

    public static final String LOG_TAG = "TcpSessionManager";

    /**
     * Each byte sits at the index equal to its value, so a write picks its message by offset:
     * offset 1 sends CTRL_SHUT_DOWN and offset CTRL_WAKE_UP, which is 2, sends CTRL_WAKE_UP.
     */
    public static final byte[] CTRL_MESSAGES = new byte[]{CTRL_NONE, CTRL_SHUT_DOWN, CTRL_WAKE_UP};

    public Context context;

    public String busName;

    public boolean isServer;

    public ProtocolType protocolType;

    /**
     * Remote proxy for the data bus; null until a bind completes or initDataBus fetches it from
     * ServiceManager. Read and written under busLock.
     */
    public IDataBus dataBus;

    /**
     * Replaced on every linkToServiceDeath and cleared by unlinkFromDeath, both under
     * deathRecipientLock.
     */
    public ServiceDeathRecipient deathRecipient;

    /**
     * Only created when isServer; the service delivers incoming sessions through it.
     */
    public DataBusListener dataBusListener;

    public ISessionCallback sessionCallback;

    public ParcelFileDescriptor[] ctrlPipe;     // Ctrl pipe for SessionSelectThread, 0 -> read, 1 -> write

    public SessionSelectThread selectThread;

    /**
     * Moves to STARTED in initDataBus, to CLEANED in releaseDataBus, and back to INITIALIZED when
     * an automatic rebind reconnects.
     */
    public ServiceStatus status;

    /**
     * Opened by onServiceBound; isBound closes it again after waiting so the next wait starts from
     * a closed state.
     */
    public ConditionVariable bindCondition = new ConditionVariable(false);

    public ServiceBindListener bindListener;

    /**
     * Serialises registerCallback, unbindService and the status reset in onServiceBound, so
     * creating and tearing down the select thread and control pipe do not interleave.
     */
    public final Object stateLock;

    public ServiceConnection serviceConnection;

    /**
     * Runs the ServiceConnection callbacks; created lazily in bindBusService and shut down in
     * shutdown.
     */
    public ThreadPoolExecutor executor;

    /**
     * True when the current bind was requested by a caller; false marks an automatic rebind after
     * disconnection, which makes onServiceBound re-run initDataBus.
     */
    public AtomicBoolean userBound;

    public Map<FileDescriptor, TcpSession> sessionsByFd;    // Key: FileDescriptor, Val: TcpSession

    public Map<String, TcpSession> openSessions;            // Key: deviceId + groupId + busName, Val: TcpSession

    /**
     * Guards sessionsByFd and openSessions; the select thread only reads them, while registration
     * and closing take the write lock.
     */
    public final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    public final Lock readLock = rwLock.readLock();

    public final Lock writeLock = rwLock.writeLock();

    public final ReentrantLock deathRecipientLock = new ReentrantLock();

    /**
     * Guards dataBus, executor and serviceConnection; it is reentrant, so onServiceDisconnected
     * can call bindBusService while already holding it.
     */
    public final ReentrantLock busLock = new ReentrantLock();

    public enum ServiceStatus {
        INITIALIZED,
        STARTED,
        CLEANED
    }

    public TcpSessionManager(Context context, String busName, boolean isServer, ProtocolType protocolType,
                      ServiceBindListener bindListener) {
        this.context = context;
        this.busName = busName;
        this.isServer = isServer;
        this.protocolType = protocolType;
        this.dataBus = null;
        this.deathRecipient = null;
        this.dataBusListener = null;
        this.sessionCallback = null;
        this.ctrlPipe = null;
        this.selectThread = null;
        this.status = ServiceStatus.INITIALIZED;
        this.bindListener = bindListener;
        this.stateLock = new Object();
        this.serviceConnection = null;
        this.executor = null;
        this.userBound = new AtomicBoolean(true);

        this.sessionsByFd = new HashMap<FileDescriptor, TcpSession>();
        this.openSessions = new HashMap<String, TcpSession>();
    }

    @Override
    public void bindService() {
        bindBusService(true);
    }

    @Override
    public boolean isBound() {
        // Starts a bind if none exists, then waits up to BIND_TIMEOUT_MILLIS (3000 ms) for
        // onServiceBound to open bindCondition; returns true as soon as dataBus is set, false if
        // it is still null after the wait.
        bindBusService(true);
        boolean isBound = true;
        busLock.lock();
        try {
            if (dataBus != null) {
                return isBound;
            }
        } finally {
            busLock.unlock();
        }

        // busLock is released before blocking because onServiceBound needs it to store the proxy;
        // holding it here would stall the connection until the timeout.
        bindCondition.block(BIND_TIMEOUT_MILLIS);
        bindCondition.close();

        busLock.lock();
        try {
            if (dataBus != null) {
                return isBound;
            } else {
                Log.e(LOG_TAG, "can not bind data bus service in " + BIND_TIMEOUT_MILLIS + " milliseconds");
            }
        } finally {
            busLock.unlock();
        }
        return false;
    }

    @Override
    public void unbindService() {
        // Steps run in order: stop the select thread, close the pipe it polls, close every
        // session, then detach from the bus. A second call finds ctrlPipe null and goes straight
        // to the session and bus cleanup.
        synchronized (stateLock) {
            // shutdown SessionSelectThread
            if (isCtrlPipeValid()) {
                try {
                    // Offset 1 in CTRL_MESSAGES is CTRL_SHUT_DOWN, which makes the thread's loop
                    // break.
                    if (Os.write(ctrlPipe[1].getFileDescriptor(), CTRL_MESSAGES, 1, 1) != 1) {
                        Log.e(LOG_TAG, "Failed to write pipe");
                    }
                } catch (ErrnoException | InterruptedIOException e) {
                    Log.e(LOG_TAG, "Failed to write CTRL_SHUT_DOWN to ctrlPipe");
                }

                try {
                    if (selectThread != null) {
                        // Waits at most JOIN_TIMEOUT_MILLIS; selectThread is cleared either way so
                        // registerCallback can start a new one.
                        selectThread.join(JOIN_TIMEOUT_MILLIS);
                    }
                } catch (java.lang.InterruptedException e) {
                    Log.e(LOG_TAG, "Failed to join the selectThread");
                } finally {
                    selectThread = null;
                }

                try {
                    ctrlPipe[0].close();
                    ctrlPipe[1].close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Failed to close ctrlPipe: " + e.getMessage());
                } finally {
                    // The ends are nulled even if close failed, so isCtrlPipeValid reports the
                    // pipe as released.
                    ctrlPipe[0] = null;
                    ctrlPipe[1] = null;
                    ctrlPipe = null;
                }
            }

            // close sessions, unlink from death, release data bus
            clearSessions();
            releaseDataBus();

            // With no callback set, acceptClientSession accepts every incoming session.
            sessionCallback = null;
        }
    }

    @Override
    public boolean closeSession(ISession session) {
        // Wakes the select thread so the closed descriptor leaves its poll set.
        return closeSession(session, true);
    }

    @Override
    public void unregisterDevice(String deviceId) {
        if (deviceId == null) {
            return;
        }

        // Matching sessions are copied out under the read lock and closed afterwards, because
        // closeSession takes the write lock and a held read lock cannot be upgraded.
        ArrayList<ISession> sessions = new ArrayList<ISession>();
        readLock.lock();
        try {
            for (ISession session : sessionsByFd.values()) {
                if (session != null && session.getDeviceId().equals(deviceId)) {
                    sessions.add(session);
                }
            }
        } finally {
            readLock.unlock();
        }
        for (ISession session : sessions) {
            closeSession(session);
        }
    }

    @Override
    public int openChannel(String deviceId, boolean isSync) {
        // Returns -1 when no bus is bound or the remote call fails; otherwise whatever
        // connectDevice returns.
        int channelHandle = -1;
        busLock.lock();
        try {
            if (dataBus != null) {
                channelHandle = dataBus.connectDevice(deviceId, isSync);
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "RemoteException: Failed to flush device status, reason: " + e.getMessage());
        } finally {
            busLock.unlock();
        }
        return channelHandle;
    }

    @Override
    public String getBusName() {
        return busName;
    }

    @Override
    public boolean registerCallback(ISessionCallback callback) {
        if (callback == null) {
            Log.e(LOG_TAG, "bad callback param");
            return false;
        }

        synchronized (stateLock) {
            // A second call while STARTED keeps the existing callback and returns true without
            // creating another pipe or thread.
            if (status == ServiceStatus.STARTED) {
                Log.i(LOG_TAG, "Session Manager is already inited " + StringUtils.maskSessionName(busName));
                return true;
            }

            // register sessionCallback
            sessionCallback = callback;

            // create and open control pipe
            try {
                // The pipe must exist before initDataBus, since a server subscription can deliver
                // sessions whose registration writes a wake-up byte to it and fails if the pipe is
                // missing.
                ctrlPipe = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Failed to create control pipe");
                return false;
            }

            // init the data bus service
            if (!initDataBus()) {
                // unbindService closes the new pipe and clears the callback again, undoing this
                // call.
                unbindService();
                return false;
            }

            // start selectThread
            if (selectThread == null) {
                selectThread = new SessionSelectThread();
                selectThread.start();
            }
            Log.i(LOG_TAG, "DataBus started: " + StringUtils.maskSessionName(busName));
            return true;
        }
    }

    @Override
    public ISession createSession(String peerDeviceId, String peerGroupName) {
        return createSessionWithOptions(peerDeviceId, peerGroupName, busName, 0);
    }

    @Override
    public ISession createSessionWithFlags(String peerDeviceId, String peerGroupName, int routeFlags) {
        return createSessionWithOptions(peerDeviceId, peerGroupName, busName, routeFlags);
    }

    @Override
    public ISession createSessionWithChannel(String peerDeviceId, String peerGroupName, String remoteBusName) {
        return createSessionWithOptions(peerDeviceId, peerGroupName, remoteBusName, 0);
    }

    @Override
    public ISession createSessionWithOptions(String peerDeviceId, String peerGroupName, String remoteBusName,
                                             int routeFlags) {
        String mapKey = "";
        // Only route flag values 0 and 1 are accepted; anything else returns null before any
        // lookup.
        if (routeFlags < 0 || routeFlags > 1) {
            return null;
        }

        // search session in openSessions
        mapKey = peerDeviceId + peerGroupName + remoteBusName;
        TcpSession result = getOpenSession(mapKey);
        // A cached session is reused only while connected; a disconnected one falls through and a
        // new session is requested from the service.
        if (result != null && result.isConnected()) {
            Log.v(LOG_TAG, "found session in openMap");
            return result;
        }

        // create session through data bus service
        result = null;
        busLock.lock();
        try {
            if (dataBus != null) {
                result = dataBus.openSession(remoteBusName, peerDeviceId, peerGroupName);
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "openSession exception: " + e.getMessage());
        } finally {
            busLock.unlock();
        }

        if (result == null) {
            Log.e(LOG_TAG, "open data bus return null, " + StringUtils.maskSessionName(remoteBusName));
            return null;
        }
        // registerSession fails here when another session is already stored under the same key, or
        // when the wake-up write fails; the new session is then closed and the stored one, if any,
        // is returned.
        if (!registerSession(result, true, false)) {
            // result has been closed, use the opened session in openSessions
            mapKey = result.getDeviceId() + result.getGroupId() + result.getBusName();
            closeSession(result);
            result = getOpenSession(mapKey);
        }
        if (result == null) {
            Log.e(LOG_TAG, "session is null " + StringUtils.maskSessionName(remoteBusName));
        } else {
            Log.i(LOG_TAG, "session opened " + result.toString());
        }
        return result;
    }

    @Override
    public void shutdown() {
        busLock.lock();
        try {
            // unbindService runs while busLock is held; it takes stateLock and, through
            // releaseDataBus, busLock again, which the reentrant lock allows.
            unbindService();
            if (dataBus != null && context != null && serviceConnection != null) {
                // dataBus is cleared only after the context unbind, so a later bindBusService
                // starts a fresh connection.
                context.unbindService(serviceConnection);
                dataBus = null;
            } else {
                Log.e(LOG_TAG, "unbindBusService: bad context or is not bound or serviceconn is null");
            }
            if (executor != null) {
                // shutdownNow stops the callback threads; bindBusService creates a new executor
                // and connection if binding is requested again.
                executor.shutdownNow();
                executor = null;
            }
            if (serviceConnection != null) {
                Log.v(LOG_TAG, "release service connection");
                serviceConnection = null;
            }
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Called from DataBusListener for incoming sessions; with no callback registered every session
     * is accepted, otherwise onSessionAccepted decides. Accepted sessions go only into
     * sessionsByFd.
     */
    public final boolean acceptClientSession(TcpSession result) {
        if (sessionCallback == null || sessionCallback.onSessionAccepted(result)) {
            return registerSession(result, true, true);
        } else {
            Log.e(LOG_TAG, "onNewClient failed: rejected by server");
            return false;
        }
    }

    /**
     * Outgoing sessions (isAccept false) go into both maps unless the key is already taken, which
     * returns false without storing; accepted sessions go only into sessionsByFd. Returns false
     * also when the wake-up byte cannot be written, though the session then stays in the maps.
     */
    public final boolean registerSession(TcpSession session, boolean enabledWakeUp, boolean isAccept) {
        boolean result = false;
        if (session == null) {
            return false;
        }

        // register a session to sessionsByFd and openSessions
        result = true;
        String busName = session.getBusName();
        String mapKey = session.getDeviceId() + session.getGroupId() + busName;
        writeLock.lock();
        try {
            if (!isAccept) {
                if (openSessions.get(mapKey) != null) {
                    // the session has been opened.
                    result = false;
                } else {
                    Log.i(LOG_TAG, "Add session to openMap, " + session.toString());
                    openSessions.put(mapKey, session);
                    sessionsByFd.put(session.getFileDescriptor(), session);
                }
            } else {
                sessionsByFd.put(session.getFileDescriptor(), session);
            }
        } finally {
            writeLock.unlock();
        }

        // wakeup selectThread
        if (result && enabledWakeUp) {
            result = writeWakeUp();
        }
        if (result) {
            logDubaiEvent("DUBAI_TAG_DIST_BUS_OPEN_SESSION", session);
        }
        return result;
    }

    /**
     * Closes the session only when the map held this same object for its descriptor, so a repeated
     * close finds nothing and returns false. Returns whether this call closed it and, when waking
     * up, whether the wake-up write succeeded.
     */
    public final boolean closeSession(ISession session, boolean isEnabledWakeUp) {
        if (session == null) {
            return false;
        }

        TcpSession tcpSession = null;
        boolean result = false;
        boolean needClosed = false;
        writeLock.lock();
        try {
            tcpSession = sessionsByFd.remove(session.getFileDescriptor());
            if (tcpSession == session) {
                needClosed = true;
                // Accepted sessions were never put in openSessions, so only client-side ones are
                // removed there.
                if (!session.isServer()) {
                    String key = session.getDeviceId() + session.getGroupId() + session.getBusName();
                    openSessions.remove(key);
                }
                logDubaiEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", tcpSession);

                tcpSession.close();
                // A true result triggers openChannel below, which runs after the write lock is
                // released because it takes busLock and makes a remote call; isSync false is
                // passed.
                result = tcpSession.consumeInvalidFlag();
            }
        } finally {
            writeLock.unlock();
        }

        // wake up SessionSelectThread when close a session
        if (needClosed && isEnabledWakeUp) {
            needClosed = writeWakeUp();
        }
        // reopen channel again when received the invalid connection event.
        if (result) {
            String peerDevId = session.getDeviceId();
            if (peerDevId != null) {
                openChannel(peerDevId, false);
            }
        }
        Log.i(LOG_TAG, "session released " + session.toString());
        return needClosed;
    }

    /**
     * Does nothing when a proxy is already held or there is no context. Otherwise it reuses or
     * creates the executor and ServiceConnection and requests the bind; the proxy arrives later in
     * onServiceBound on an executor thread.
     */
    public final void bindBusService(boolean isUserBoundOperation) {
        Intent intent = new Intent(DATA_BUS_ACTION);
        intent.setPackage(NEARBY_PACKAGE);

        busLock.lock();
        try {
            if (dataBus != null) {
                Log.i(LOG_TAG, StringUtils.maskSessionName(busName) + " has been bound the data bus service successfully");
                return;
            }
            if (context == null) {
                Log.e(LOG_TAG, "bindBusService: bad context");
                return;
            }

            if (executor == null) {
                executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                                new SynchronousQueue<Runnable>());
            }

            if (serviceConnection == null) {
                Log.v(LOG_TAG, "create new service connection");
                serviceConnection = createServiceConnection();
            }

            // bind data bus service
            context.bindService(intent, BIND_FLAGS, executor, serviceConnection);
            // Recorded for onServiceBound, which re-runs initDataBus only for binds where this is
            // false.
            userBound.set(isUserBoundOperation);
        } finally {
            busLock.unlock();
        }
    }

    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(LOG_TAG, "DdmpDataBusService connected -- " + StringUtils.maskSessionName(busName));
                onServiceBound(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(LOG_TAG, "DdmpDataBusService disconnected -- " + StringUtils.maskSessionName(busName));
                // With a bindListener the owner handles disconnection itself and no rebind is
                // attempted.
                if (bindListener != null) {
                    bindListener.onServiceUnbound();
                    return;
                }
                busLock.lock();
                try {
                    // Clearing the proxy first makes bindBusService proceed instead of returning
                    // early; false marks the rebind as automatic so the bus is reinitialised on
                    // reconnect.
                    dataBus = null;
                    bindBusService(false);  // rebind the bus service
                } finally {
                    busLock.unlock();
                }
            }
        };
    }

    /**
     * Closes every registered session, including accepted ones held only in sessionsByFd, and
     * empties both maps under one write lock.
     */
    public final void clearSessions() {
        writeLock.lock();
        try {
            openSessions.clear();
            for (TcpSession session : sessionsByFd.values()) {
                session.close();
            }
            sessionsByFd.clear();
        } finally {
            writeLock.unlock();
        }
    }

    public final TcpSession getOpenSession(String key) {
        readLock.lock();
        try {
            return openSessions.get(key);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * unlinkToDeath throws NoSuchElementException when the recipient was not linked; that case is
     * only logged, and the lock is released in finally.
     */
    public final void unlinkFromDeath() {
        deathRecipientLock.lock();
        try {
            if (deathRecipient != null) {
                if (dataBus != null) {
                    dataBus.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                deathRecipient = null;
            }
        } catch (NoSuchElementException e1) {
            Log.w(LOG_TAG, "death recipient is already released");
        } finally {
            deathRecipientLock.unlock();
        }
    }

    /**
     * dataBus itself is kept, so the binding remains usable for a later registerCallback; status
     * becomes CLEANED even when no bus was held.
     */
    public final void releaseDataBus() {
        busLock.lock();
        try {
            if (dataBus != null) {
                unlinkFromDeath();
                if (dataBusListener != null) {
                    try {
                        dataBus.registerListener(busName, dataBusListener);
                    } catch (RemoteException e) {
                        Log.e(LOG_TAG, "RemoteException: failed to release bus, busName: "
                                + StringUtils.maskSessionName(busName) + e.getMessage());
                    } finally {
                        dataBusListener = null;
                    }
                }
            }
        } finally {
            busLock.unlock();
        }
        Log.v(LOG_TAG, "DataBus cleaned: " + StringUtils.maskSessionName(busName));
        status = ServiceStatus.CLEANED;
    }

    /**
     * Writes the byte at offset CTRL_WAKE_UP (value 2) to the pipe's write end; returns false when
     * the pipe is gone, so callers know the select thread was not notified.
     */
    public final boolean writeWakeUp() {
        if (!isCtrlPipeValid()) {
            return false;
        }

        boolean result = false;
        try {
            Os.write(ctrlPipe[1].getFileDescriptor(), CTRL_MESSAGES, CTRL_WAKE_UP, 1);
            result = true;
        } catch (ErrnoException | InterruptedIOException e) {
            Log.e(LOG_TAG, "Failed to write CTRL_WAKE_UP to ctrlPipe");
        }
        return result;
    }

    /**
     * Besides checking, it drops a pipe array whose ends are missing, so later calls fail fast on
     * the null check.
     */
    public final boolean isCtrlPipeValid() {
        if (ctrlPipe == null) {
            Log.e(LOG_TAG, "ctrlPipe has been released");
            return false;
        }

        if (ctrlPipe.length == 0 || ctrlPipe[0] == null || ctrlPipe[1] == null) {
            Log.e(LOG_TAG, "ctrlPipe occurs some error in read/write pipe");
            ctrlPipe = null;
            return false;
        }

        return true;
    }

    /**
     * Logs one line with the process uid and pid plus the session's port, masked bus name, handle
     * and accept flag, which is 1 for server-side sessions.
     */
    public final void logDubaiEvent(String tagName, TcpSession session) {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        HwLogEx.dubaid(tagName, "uid=" + uid + " pid=" + pid + " handle=" + session.getPort()
            + " busName=" + StringUtils.maskSessionName(session.getBusName())
            + " protocol=" + "TCP"
            + " route=" + session.getHandle()
            + " accept=" + (session.isServer() ? 1 : 0));
    }

    /**
     * Returns true at once when already STARTED. Otherwise it uses the bound proxy or looks the
     * service up in ServiceManager, links a death recipient, and for a server subscribes a new
     * DataBusListener; a negative subscribe result or remote failure returns false and leaves
     * status unchanged.
     */
    public final boolean initDataBus() {
        busLock.lock();
        try {
            if (status == ServiceStatus.STARTED) {
                Log.i(LOG_TAG, "initDataBus: already inited " + StringUtils.maskSessionName(busName));
                return true;
            }
            if (dataBus == null) {
                dataBus = IDataBus.Stub.asInterface(getServiceBinder(DATA_BUS_SERVICE_NAME));
                if (dataBus == null) {
                    Log.e(LOG_TAG, "Failed to get databus service DdmpDataBusService");
                    return false;
                }
            }

            Log.i(LOG_TAG, "linkToDeath: ServiceBus - " + StringUtils.maskSessionName(busName));
            linkToServiceDeath();

            // create dataBusListener
            if (isServer) {
                try {
                    if (dataBus == null) {
                        Log.e(LOG_TAG, "dataBus binder has been released -- " + StringUtils.maskSessionName(busName));
                        return false;
                    }
                    dataBusListener = new DataBusListener(this);
                    if (dataBus.subscribe(busName, dataBusListener) < 0) {
                        Log.e(LOG_TAG, "Failed to create databus " + StringUtils.maskSessionName(busName));
                        return false;
                    }
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "RemoteException: failed to create databus "
                            + StringUtils.maskSessionName(busName) + e.getMessage());
                    return false;
                }
            }

            status = ServiceStatus.STARTED;
            return true;
        } finally {
            busLock.unlock();
        }
    }

    /**
     * Reaches android.os.ServiceManager through reflection and calls getService with the name; any
     * reflection failure or non-binder result gives null, which initDataBus treats as an
     * unavailable service.
     */
    public static IBinder getServiceBinder(String serviceName) {
        IBinder binder = null;
        try {
            Class<?> localClass = Class.forName("android.os.ServiceManager");
            Object localServiceManager = localClass.getMethod("getService", new Class[]{String.class}).invoke(
                    localClass.newInstance(), new Object[]{serviceName});
            if (localServiceManager instanceof IBinder) {
                binder = (IBinder) localServiceManager;
            } else {
                binder = null;
            }
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException
                 | IllegalAccessException | ClassNotFoundException e) {
            Log.e(LOG_TAG, "failed to reflect " + serviceName
                    + " service from ServiceManager, reason: " + e.getMessage());
            binder = null;
        }

        if (binder == null) {
            Log.e(LOG_TAG, "Can not find " + serviceName + " from ServiceManager");
            return null;
        }
        return binder;
    }

    /**
     * Runs on an executor thread for every connection. It stores the proxy, releases any isBound
     * waiter, then either defers to bindListener or, for an automatic rebind, resets status so
     * initDataBus runs its full setup against the new proxy.
     */
    public final void onServiceBound(IBinder service) {
        busLock.lock();
        try {
            dataBus = IDataBus.Stub.asInterface(service);
        } finally {
            busLock.unlock();
        }
        if (bindCondition != null) {
            bindCondition.open();
        }
        if (bindListener != null) {
            bindListener.onServiceBound();
            return;
        }
        if (userBound.get()) {
            Log.i(LOG_TAG, "is user bind opt " + StringUtils.maskSessionName(busName));
        } else {
            synchronized (stateLock) {
                // The reset is needed because initDataBus returns early while status is STARTED,
                // which would skip linking and subscribing on the new service.
                status = TcpSessionManager.ServiceStatus.INITIALIZED;
            }
            if (!initDataBus()) {
                Log.e(LOG_TAG, "reinit data bus failed " + StringUtils.maskSessionName(busName));
            }
            Log.i(LOG_TAG, "reinit data bus successfully " + StringUtils.maskSessionName(busName));
            userBound.set(true);
        }
    }

    /**
     * Any previous recipient is dropped without unlinking and a fresh one is linked to the current
     * proxy; a RemoteException from linkToDeath, raised when the binder is already dead, is only
     * logged.
     */
    public final void linkToServiceDeath() {
        deathRecipientLock.lock();
        try {
            if (deathRecipient != null) {
                deathRecipient = null;
            }
            deathRecipient = new ServiceDeathRecipient();
            IInterface bus = dataBus;
            if (bus != null) {
                bus.asBinder().linkToDeath(deathRecipient, 0);
            }
        } catch (RemoteException e1) {
            Log.e(LOG_TAG, "Failed to link to death, error: " + e1.getMessage());
        } finally {
            deathRecipientLock.unlock();
        }
    }

    /**
     * Tells the registered callback the service died; sessions and the pipe are left as they are.
     */
    public final void notifyCallback() {
        if (sessionCallback != null) {
            sessionCallback.onServiceUnavailable();
        }
    }

    /**
     * Runs on a binder thread when the data bus process dies.
     */
    public class ServiceDeathRecipient implements IBinder.DeathRecipient {
        private ServiceDeathRecipient() {
        }

        @Override
        public void binderDied() {
            notifyCallback();
        }
    }

    /**
     * Loops until the pipe is invalid or CTRL_SHUT_DOWN is read: rebuild pollFds, block in poll,
     * then either drain one control byte or handle ready sessions.
     */
    public class SessionSelectThread extends Thread {
        // client fd of every session
        public StructPollfd[] pollFds = null;

        private SessionSelectThread() {
        }

        @Override
        public void run() {
            while (true) {
                if (!preparePollFds()) {
                    break;
                }
                try {
                    // An ErrnoException skips to the next loop, which rebuilds the poll set and
                    // polls again.
                    Os.poll(pollFds, -1);  // block until any fd is ready
                } catch (ErrnoException e) {
                    Log.v(LOG_TAG, "poll pollFDs exception " + e.getMessage());
                    continue;
                }

                // Pipe readiness takes priority: in that round session descriptors are not
                // handled, but poll reports their state again on the next round.
                if ((pollFds[0].revents & (OsConstants.POLLIN | OsConstants.POLLERR)) == 0) {
                    // some session fds are ready
                    handleReadyFds();
                } else {
                    // receive message from control pipe
                    try {
                        // One byte is read per loop; CTRL_WAKE_UP and CTRL_NONE need no action
                        // because the next loop rebuilds pollFds anyway.
                        if (isCtrlPipeValid()) {
                            byte[] ctlMessage = new byte[1];
                            // read message from pipe
                            int n = Os.read(
                                ctrlPipe[0].getFileDescriptor(), ctlMessage, 0, 1); // read ctrlMsg
                            if (n != 1) {
                                continue;
                            }
                            // if true, exit SessionSelectThread
                            if (ctlMessage[0] == CTRL_SHUT_DOWN) {
                                break;
                            }
                        }
                    } catch (ErrnoException | InterruptedIOException e) {
                        Log.v(LOG_TAG, "Failed to read ctrlPipe: " + e.getMessage());
                        continue;
                    }
                }
            }
        }

        /**
         * Returns false once the pipe is released, which ends run. Example: with three sessions
         * the array holds four entries, index 0 for the pipe read end and 1 to 3 for the session
         * descriptors.
         */
        public final boolean preparePollFds() {
            if (!isCtrlPipeValid()) {
                return false;
            }
            readLock.lock();
            try {
                pollFds = new StructPollfd[sessionsByFd.size() + 1];

                // the first element in pollFDs is the fd of ctrlPipe[0]
                pollFds[0] = new StructPollfd();
                pollFds[0].fd = ctrlPipe[0].getFileDescriptor();
                pollFds[0].events = (short) OsConstants.POLLIN;

                // other elements are the file descriptors of client sessions
                int i = 1;
                for (FileDescriptor clientFd : sessionsByFd.keySet()) {
                    pollFds[i] = new StructPollfd();
                    pollFds[i].fd = clientFd;
                    pollFds[i].events = (short) OsConstants.POLLIN;
                    i++;
                }
            } finally {
                readLock.unlock();
            }

            return true;
        }

        /**
         * The callback may claim a ready session by returning true; otherwise, or with no
         * callback, the caller closes it.
         */
        public final boolean dispatchToCallback(ISession session) {
            return sessionCallback != null && sessionCallback.onSessionRejected(session);
        }

        /**
         * Any readable, error, hang-up or invalid event on a session descriptor is treated as the
         * session ending; entry 0, the pipe, has no session in the map and is skipped. Sessions
         * are closed after the read lock is released, since closeSession needs the write lock, and
         * no wake-up is written because this thread rebuilds its poll set next loop.
         */
        public final void handleReadyFds() {
            ArrayList<ISession> closedSessions = new ArrayList<ISession>();
            readLock.lock();
            try {
                for (StructPollfd pfd : pollFds) {
                    if ((pfd.revents & (OsConstants.POLLIN | OsConstants.POLLERR | OsConstants.POLLHUP |
                            OsConstants.POLLNVAL)) != 0) {
                        ISession session = sessionsByFd.get(pfd.fd);
                        if (session != null) {
                            closedSessions.add(session);
                        }
                    }
                }
            } finally {
                readLock.unlock();
            }

            for (ISession session : closedSessions) {
                if (!dispatchToCallback(session)) {
                    closeSession(session, false);
                }
            }
        }
    }

    /**
     * Binder stub the service calls for each incoming session on a subscribed server bus.
     */
    public class DataBusListener extends IDataBusListener.Stub {
        public TcpSessionManager manager;

        public DataBusListener(TcpSessionManager manager) {
            this.manager = manager;
        }

        @Override
        public int onSessionCreated(TcpSession s) {
            // Returns 0 when the session was accepted and registered, -1 when it was rejected,
            // failed to register or no manager is set.
            if (manager != null && manager.acceptClientSession(s)) {
                return 0;
            }
            return -1;
        }
    }
}
