/*
 * Client-side wrapper that a process uses to reach the system DdmpDataBusService over Binder. It
 * finds the service through ServiceManager, caches the binder for a user, and forwards channel,
 * message and auth-info calls to it. One process-wide instance is made by getInstance(packageName,
 * busName), and every operation first calls getDataBus, which reuses the cached binder when the
 * service's user matches and looks it up again otherwise. Listeners are kept in a map keyed by bus
 * name and wrapped in AuthChannelListener stubs that the service calls back. A death recipient on
 * the cached binder drops the cache when the service dies and notifies every stored listener,
 * emptying the map.
 */
package com.huawei.hwddmp.authmsgservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.os.UserHandleEx;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.servicebus.IAuthChannelListener;
import com.huawei.hwddmp.servicebus.IDataBus;
import com.huawei.hwddmp.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgService {
    public static final String TAG = "AuthMsgService";
    public static final String SERVICE_NAME = "DdmpDataBusService";
    /**
     * Volatile so that the unlocked first null check in getInstance(packageName, busName) sees a
     * fully built object.
     */
    public static volatile AuthMsgService instance = null;
    public static final Object INSTANCE_LOCK = new Object();
    public static final Object LISTENER_LOCK = new Object();
    public static final int INVALID_USER_ID = -1;
    public String packageName;
    public String busName;
    /**
     * User whose service is wanted; INVALID_USER_ID (-1) means any service user is accepted by
     * isUserIdMatch. setServiceBus overwrites it on each successful lookup.
     */
    public int userId;
    public int appUserId;
    /**
     * User id the cached service reported through getServiceUserId; -1 until a lookup succeeds.
     */
    public int serviceUserId;
    public IDataBus dataBus;
    public ServiceDeathRecipient deathRecipient;
    /**
     * Guards dataBus, userId, serviceUserId and deathRecipient. It must be reentrant because
     * setServiceBus holds it while calling unlinkDeathRecipient and linkDeathRecipient, which lock
     * it again.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Bus name to app listener, created lazily by addEntry and guarded by LISTENER_LOCK rather
     * than lock.
     */
    public Map<String, IAuthMsgListener> listeners;

    public AuthMsgService(String packageName, String busName) {
        this.packageName = packageName;
        this.busName = busName;
        this.dataBus = null;
        this.deathRecipient = null;
        this.listeners = null;
        this.appUserId = UserHandleEx.myUserId();
        this.serviceUserId = INVALID_USER_ID;
        // Example: an app in user 10 asks only for a service that reports user 10, while an app in
        // user 0 stores -1 and accepts whichever service ServiceManager returns.
        this.userId = (this.appUserId > 0) ? this.appUserId : INVALID_USER_ID;
    }

    /**
     * Returns null until getInstance(packageName, busName) has created the singleton.
     */
    public static AuthMsgService getInstance() {
        return instance;
    }

    /**
     * Static helpers used by the death-recipient thread to drop the cached binder and then notify
     * listeners.
     */
    public static void releaseService(AuthMsgService instance) {
        instance.releaseDataBus();
    }

    public static void onServiceDied(AuthMsgService instance) {
        instance.notifyListenersOfDeath();
    }

    public static AuthMsgService getInstance(String packageName) {
        return getInstance(packageName, packageName);
    }

    public static AuthMsgService getInstance(String packageName, String busName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(busName)) {
            Log.e(TAG, "getInstance: invalid para");
            return null;
        }

        // Set only by the thread that actually constructed the instance, so a losing racer still
        // gets the parameter check below.
        boolean isInstCreated = false;
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new AuthMsgService(packageName, busName);
                    isInstCreated = true;
                }
            }
        }

        // A later call with different names still gets the existing instance; the mismatch is only
        // logged.
        if (!isInstCreated && ((!instance.packageName.equals(packageName)) || !instance.busName.equals(busName))) {
            Log.e(TAG, "getInstance: para changed");
        }
        return instance;
    }

    public int addListener(IAuthMsgListener listener) {
        return addMsgListener(this.busName, listener);
    }

    public int addMsgListener(String busName, IAuthMsgListener listener) {
        int ret = -1;
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(busName) || listener == null) {
            Log.e(TAG, "addMsgListener: invalid param");
            return ret;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "addListener: binder is null");
            return ret;
        }

        // Fails with -1 when the bus name already has a listener, so duplicates return before any
        // remote call and leave the existing entry untouched.
        ret = addEntry(busName, listener);
        if (ret < 0) {
            Log.e(TAG, "addListener: addEntry fail");
            return ret;
        }

        try {
            AuthChannelListener authChannelListener = new AuthChannelListener(listener);
            ret = dataBus.addMsgListener(this.packageName, busName, authChannelListener);
            if (ret < 0) {
                Log.e(TAG, "addMsgListener failed " + this.packageName + " " + StringUtils.maskSessionName(busName));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "addMsgListener RemoteException " + this.packageName + " " + StringUtils.maskSessionName(busName) + e.getMessage());
            ret = -1;
        }
        // Removes the entry this call just added, both when the service returns a negative code
        // and when the remote call throws.
        if (ret < 0) {
            removeEntry(busName);
        }
        return ret;
    }

    public int removeDefaultListener() {
        return removeMsgListener(this.busName);
    }

    public int removeMsgListener(String busName) {
        // The result stays 0 once a binder exists, whatever the service answers; the local entry
        // is removed in every path past the parameter check.
        int ret = 0;
        if (TextUtils.isEmpty(busName)) {
            Log.e(TAG, "removeMsgListener invalid param");
            ret = -1;
            return ret;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            ret = -1;
            // Without a binder the local entry is still dropped, so the map does not keep a
            // listener that can no longer be unregistered remotely.
            removeEntry(busName);
            Log.e(TAG, "removeListener: binder is null");
            return ret;
        }

        try {
            if (dataBus.removeMsgListener(this.packageName, busName) < 0) {
                Log.e(TAG, "removeMsgListener failed " + StringUtils.maskSessionName(busName));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "removeMsgListener RemoteException:" + StringUtils.maskSessionName(busName) + e.getMessage());
        }
        removeEntry(busName);
        return ret;
    }

    public final void releaseDataBus() {
        this.lock.lock();
        try {
            // Unlinking happens before the reference is cleared, because unlinkDeathRecipient
            // needs dataBus to reach the binder.
            if (this.dataBus != null) {
                unlinkDeathRecipient();
                this.dataBus = null;
            }
        } finally {
            this.lock.unlock();
        }
    }

    public int sendMsg(long channelId, byte[] msgData) {
        int ret = -1;
        // Channel ids are non-negative; an empty or null payload is rejected. On a RemoteException
        // the result stays -1.
        if (TextUtils.isEmpty(this.packageName) || channelId < 0 || msgData == null || msgData.length == 0) {
            Log.e(TAG, "sendMsg: invalid param");
            return ret;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "sendMsg: binder is null");
            return ret;
        }

        try {
            ret = dataBus.sendMsg(this.packageName, channelId, msgData);
            if (ret < 0) {
                Log.e(TAG, "sendMsg: ret=" + ret);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "sendMsg:" + e.getMessage());
        }
        return ret;
    }

    public JSONObject getMyAuthInfo() {
        if (TextUtils.isEmpty(this.packageName)) {
            Log.e(TAG, "getMyAuthInfo: invalid param");
            return null;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "getMyAuthInfo: binder is null");
            return null;
        }
        // Null is returned when the service gives an empty string, the call throws, or the text is
        // not valid JSON.
        String ret = "";
        try {
            ret = dataBus.getMyAuthInfo(this.packageName);
        } catch (RemoteException e) {
            Log.e(TAG, "getMyAuthInfo RemoteException:" + e.getMessage());
        }
        if (TextUtils.isEmpty(ret)) {
            Log.e(TAG, "getMyAuthInfo: authInfo is empty");
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(ret);
        } catch (JSONException e) {
            Log.e(TAG, "getMyAuthInfo: " + e.getMessage());
        }
        return json;
    }

    public List<String> getOnlineDevices() {
        // Null rather than an empty list signals that there is no binder or that the remote call
        // failed.
        List<String> onlineDevices = null;
        if (TextUtils.isEmpty(this.packageName)) {
            Log.e(TAG, "getOnlineDevices: invalid param");
            return onlineDevices;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "getOnlineDevices: binder is null");
            return onlineDevices;
        }

        try {
            onlineDevices = dataBus.getOnlineDevices(this.packageName);
        } catch (RemoteException e) {
            Log.e(TAG, "getOnlineDevices RemoteException:" + e.getMessage());
        }
        return onlineDevices;
    }

    public long openChannel(JSONObject connAddr, String requestId) {
        long channelId = -1;
        // This overload checks busName instead of packageName and sends the address as its JSON
        // text. A negative channel id means failure.
        if (TextUtils.isEmpty(this.busName) || connAddr == null || TextUtils.isEmpty(requestId)) {
            Log.e(TAG, "openChannel: invalid param");
            return channelId;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "openChannel: binder is null");
            return channelId;
        }

        try {
            String strConnAddr = connAddr.toString();
            channelId = dataBus.openChannel(this.busName, strConnAddr, requestId);
            if (channelId < 0) {
                Log.e(TAG, "openChannel failed channelId=" + channelId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "openChannel RemoteException:" + e.getMessage());
        }
        return channelId;
    }

    public long openChannel(ConnectAddr connAddr, String requestId, String pkgName) {
        return openChannelForBus(this.busName, connAddr, requestId, pkgName);
    }

    public long openChannelForBus(String busName, ConnectAddr connAddr, String requestId, String pkgName) {
        long channelId = -1;
        // An empty pkgName passes the check; only null is rejected.
        if (TextUtils.isEmpty(busName) || connAddr == null || TextUtils.isEmpty(requestId) || pkgName == null) {
            Log.e(TAG, "openChannelEx: invalid param");
            return channelId;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "openChannelEx: binder is null");
            return channelId;
        }

        try {
            channelId = dataBus.openChannelEx(busName, connAddr, requestId, pkgName);
            if (channelId < 0) {
                Log.e(TAG, "openChannelEx failed channelId=" + channelId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "openChannelEx RemoteException:" + e.getMessage());
        }
        return channelId;
    }

    public int closeChannel(long channelId) {
        int ret = -1;
        if (TextUtils.isEmpty(this.packageName) || channelId < 0) {
            Log.e(TAG, "closeChannel: invalid param");
            return ret;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "closeChannel: binder is null");
            return ret;
        }

        try {
            ret = dataBus.closeChannel(this.packageName, channelId);
            if (ret < 0) {
                Log.e(TAG, "closeChannel: ret=" + ret);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "closeChannel:" + e.getMessage());
        }
        return ret;
    }

    public int setAuthResult(long channelId, byte[] authId) {
        int ret = -1;
        if (TextUtils.isEmpty(this.packageName) || channelId < 0 || authId == null) {
            Log.e(TAG, "setAuthResult: invalid param");
            return ret;
        }

        IDataBus dataBus = getDataBus();
        if (dataBus == null) {
            Log.e(TAG, "setAuthResult: binder is null");
            return ret;
        }

        try {
            ret = dataBus.setAuthResult(this.packageName, channelId, authId);
            if (ret < 0) {
                Log.e(TAG, "setAuthResult: ret=" + ret);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setAuthResult:" + e.getMessage());
        }
        return ret;
    }

    public final IDataBus getDataBus() {
        return getService(this.userId);
    }

    /**
     * Cached binder is reused only when it exists and isUserIdMatch(userId, serviceUserId) holds.
     * Otherwise ServiceManager is queried again, which replaces the cache on success. Example:
     * cached service user 10 with checkService(11) triggers a new lookup.
     */
    public final IDataBus getService(int userId) {
        IDataBus dataSvr = null;
        this.lock.lock();
        try {
            if (this.dataBus != null) {
                if (isUserIdMatch(userId, this.serviceUserId)) {
                    dataSvr = this.dataBus;
                    return dataSvr;
                }
            }
        } finally {
            this.lock.unlock();
        }

        dataSvr = getServiceFromManager(SERVICE_NAME, userId);
        if (dataSvr == null) {
            dataSvr = null;
            Log.e(TAG, "getService: failed to getService");
        }
        return dataSvr;
    }

    /**
     * Looks up the service binder from ServiceManager and keeps it if it belongs to the expected user
     * @return IDataBus service binder, return null if not success
     */
    public final IDataBus getServiceFromManager(String serviceName, int userId) {
        Log.i(TAG, "getServiceFromManager: name=" + serviceName  + " userId=" + userId);
        IDataBus dataBus = null;
        try {
            // ServiceManager is hidden API, so it is reached through reflection. checkService
            // returns the registered binder or null without waiting for the service to start.
            Class sm = Class.forName("android.os.ServiceManager");
            Method m = sm.getMethod("checkService", new Class[]{String.class});
            Object obj = m.invoke(null, serviceName);
            if (obj instanceof IBinder) {
                dataBus = IDataBus.Stub.asInterface((IBinder) obj);
                // The service is asked which user it runs as, and a binder for another user is
                // discarded rather than cached.
                int svrUserId = getServiceUserId(dataBus);
                if (!isUserIdMatch(userId, svrUserId)) {
                    dataBus = null;
                    Log.i(TAG, "getServiceFromManager: userId(" + userId + ") != svrUserId(" + svrUserId + ")");
                } else {
                    // On a match the binder becomes the cache and the requested user id becomes
                    // this.userId, so a later getDataBus keeps asking for that user.
                    setServiceBus(dataBus, userId, svrUserId);
                }
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException |
                ClassNotFoundException e) {
            dataBus = null;
            Log.e(TAG, "failed to reflect " + serviceName + " service from ServiceManager, reason: " + e.getMessage());
        }
        if (dataBus == null) {
            Log.e(TAG, "getServiceFromManager: failed, name=" + serviceName + " userId=" + userId);
        }
        return dataBus;
    }

    public final int getServiceUserId(IDataBus dataBus) {
        int svrUserId = -1;
        if (dataBus == null) {
            Log.e(TAG, "getServiceUserId: binder is null");
            return svrUserId;
        }
        // The caller's Binder identity is cleared for the query and restored afterwards, so the
        // service sees this process rather than an incoming caller.
        long callingId = Binder.clearCallingIdentity();
        try {
            // The service's user id comes back as the int result of the generic command; it stays
            // -1 if the call throws.
            svrUserId = dataBus.executeCommand("getServiceUserId", "");
        } catch (RemoteException e) {
            Log.e(TAG, "getServiceUserId: RemoteException:" + e.getMessage());
        }
        Binder.restoreCallingIdentity(callingId);
        return svrUserId;
    }

    public final boolean isUserIdMatch(int userId, int svrUserId) {
        // A requested id of -1 matches any service user, including -1 itself.
        if (userId == INVALID_USER_ID) {
            return true;
        }
        return userId == svrUserId;
    }

    public final boolean isValidUserId(int userId) {
        // The system user (appUserId 0) may ask for any user id from -1 upward. A secondary user
        // may ask only for its own id. Every other combination is rejected.
        if ((this.appUserId == 0) && (userId >= INVALID_USER_ID)) {
            return true;
        }
        if ((this.appUserId > 0) && (userId == this.appUserId)) {
            return true;
        }
        Log.e(TAG, "isValidUserId: invalid userId=" + userId + " for appUserId=" + this.appUserId);
        return false;
    }

    /**
     * Returns 0 when a service for that user is reachable, else -1. A successful lookup also makes
     * the user id current through setServiceBus.
     */
    public int checkService(int userId) {
        if (!isValidUserId(userId)) {
            return -1;
        }
        IDataBus dataBus =  getService(userId);
        if (dataBus == null) {
            Log.e(TAG, "checkService: dataBus is not ready, userId=" + userId);
            return -1;
        }
        return 0;
    }

    public final void setServiceBus(IDataBus dataBus, int userId, int serviceUserId) {
        this.lock.lock();
        try {
            this.userId = userId;
            this.serviceUserId = serviceUserId;
            // The old recipient is unlinked from the old binder before the field is replaced, and
            // the new one is linked to the new binder, so at most one binder carries a recipient
            // from this object.
            unlinkDeathRecipient();
            this.dataBus = dataBus;
            linkDeathRecipient();
        } finally {
            this.lock.unlock();
        }

    }

    public final void linkDeathRecipient() {
        this.lock.lock();
        try {
            if (this.deathRecipient != null) {
                this.deathRecipient = null;
            }
            // A fresh recipient is made on each link. If linkToDeath throws, the field still holds
            // that recipient even though it is not linked.
            this.deathRecipient = new ServiceDeathRecipient();
            if (this.dataBus != null) {
                this.dataBus.asBinder().linkToDeath(this.deathRecipient, 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to link to death, error: " + e.getMessage());
        } finally {
            this.lock.unlock();
        }
    }

    public final void unlinkDeathRecipient() {
        this.lock.lock();
        try {
            if (this.deathRecipient != null) {
                if (this.dataBus != null) {
                    this.dataBus.asBinder().unlinkToDeath(this.deathRecipient, 0);
                }
                this.deathRecipient = null;
            }
        } catch (NoSuchElementException e) {
            Log.w(TAG, "death recipient is already released");
        } finally {
            this.lock.unlock();
        }
    }

    public class ServiceDeathRecipient implements IBinder.DeathRecipient {
        private ServiceDeathRecipient() {
        }

        @Override
        public void binderDied() {
            // binderDied runs on a Binder thread, so the cleanup is moved to a new named thread
            // whose uncaught exceptions are logged rather than propagated.
            Log.i(AuthMsgService.TAG, "binderDied: DdmpDataBusService");

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The cached binder is dropped first so that a listener reacting in
                    // onServiceDied and calling any method triggers a fresh ServiceManager lookup.
                    if (getInstance() != null) {
                        releaseService(getInstance());
                    }
                    onServiceDied(AuthMsgService.this);
                }
            };
            Thread thread = new Thread(run);
            thread.setName("bd_" + SERVICE_NAME);

            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e(TAG, t.getName() + " : " +  e.getMessage());
                }
            });
            thread.start();
        }
    }

    public final void notifyListenersOfDeath() {
        // Listeners are copied and the map cleared under the lock, and the callbacks run after it
        // is released. Because the map is already empty, a listener that re-registers the same bus
        // name is not refused as a duplicate.
        List<IAuthMsgListener> listenerList = new ArrayList<>();
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null || this.listeners.size() == 0) {
                return;
            }
            listenerList.addAll(this.listeners.values());
            this.listeners.clear();
        }

        Log.i(TAG, "onBinderDied: enter, listenerNum=" + listenerList.size() );
        for (IAuthMsgListener listener : listenerList) {
            listener.onServiceDied();
        }
    }

    /**
     * Binder stub handed to the service for one app listener; its callbacks arrive on Binder
     * threads of this process.
     */
    public class AuthChannelListener extends IAuthChannelListener.Stub {
        public IAuthMsgListener listener;

        private AuthChannelListener(IAuthMsgListener l) {
            listener = l;
        }

        @Override
        public void onChannelEstablished(long channelId, String busName, String deviceId, boolean isServer) {
            if (listener != null) {
                listener.onChannelConnected(channelId, busName, deviceId, isServer);
            } else {
                // A channel event that has no app listener to receive it is answered by closing
                // the channel.
                closeChannel(channelId);
            }
        }

        @Override
        public void onDataReceived(long channelId, byte[] msgData) {
            if (listener != null) {
                listener.onDataReceived(channelId, msgData);
            } else {
                closeChannel(channelId);
            }
        }

        @Override
        public void onChannelClosed(long channelId, String requestId) {
            if (listener != null) {
                listener.onChannelOpened(channelId, requestId);
            }
        }

        @Override
        public void onChannelError(long channelId, String requestId, int errCode) {
            if (listener != null) {
                listener.onChannelClosed(channelId, requestId, errCode);
            }
        }
    }

    public final int addEntry(String busName, IAuthMsgListener listener) {
        int ret = -1;

        // Returns 0 only when the bus name was not yet present. An existing entry is never
        // overwritten, so -1 also means "already registered".
        synchronized (LISTENER_LOCK) {
            if (listeners == null) {
                listeners = new HashMap<String, IAuthMsgListener>();
            }
            if (!listeners.containsKey(busName)) {
                listeners.put(busName, listener);
                ret = 0;
            }
        }
        Log.i(TAG, "addEntry, busName=" + StringUtils.maskSessionName(busName) + ", ret=" + ret);
        return ret;
    }

    public final void removeEntry(String busName) {
        int ret = -1;
        // Removing a name that is absent, or before any entry exists, is a no-op.
        synchronized (LISTENER_LOCK) {
            if (listeners == null) {
                return;
            }
            if (listeners.containsKey(busName)) {
                listeners.remove(busName);
                ret = 0;
            }
        }
        Log.i(TAG, "removeEntry, busName=" + StringUtils.maskSessionName(busName) + ", ret=" + ret);
    }
}
