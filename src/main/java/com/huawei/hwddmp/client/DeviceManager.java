package com.huawei.hwddmp.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwddmp.deviceinfo.BasicInfo;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternalList;
import com.huawei.hwddmp.deviceinfo.DeviceInfoType;
import com.huawei.hwddmp.deviceinfo.GearMode;
import com.huawei.hwddmp.deviceinfo.IJoinLNNCallback;
import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfoList;
import com.huawei.hwddmp.deviceinfo.Peripheral;
import com.huawei.hwddmp.deviceinfo.PeripheralList;
import com.huawei.hwddmp.deviceinfo.VerifyCallback;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.discover.ConnectInfo;
import com.huawei.hwddmp.discover.DeviceInfo;
import com.huawei.hwddmp.service.IConnectCallback;
import com.huawei.hwddmp.service.IDeviceChangeListener;
import com.huawei.hwddmp.service.IDeviceListener;
import com.huawei.hwddmp.service.IDeviceMonitorService;
import com.huawei.hwddmp.service.INodeStatusCallback;
import com.huawei.hwddmp.service.IRefreshLnn2Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Client-side access to the device monitor service.
 */
public class DeviceManager {
    /**
     * Value returned by flushDevice when unbound or when the remote call fails.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Notified when the connection to the device monitor service changes.
     */
    public interface ServiceConnectionListener {
        /**
         * Sent from binderDied and onServiceDisconnected while LOCK is held. It is not sent by
         * unbindDeviceMonitor.
         */
        void onDisconnected();

        /**
         * Sent after a non-null binder is accepted and the listeners have been sent again.
         */
        void onConnected();
    }

    /**
     * Listens to device changes.
     */
    public interface IdeviceChangeListenerSdk {
        /**
         * Called when the state of a device is changed.
         *
         * @param devId devId
         * @param type type
         */
        void onDeviceChanged(String devId, int type);

        /**
         * Called when a device has been online
         *
         * @param onlineDevInfo DeviceInfo
         */
        void onDeviceOnline(DeviceInfoExternal onlineDevInfo);

        /**
         * Called when a device has been offline
         *
         * @param offlineDevInfo DeviceInfo
         */
        void onDeviceOffline(DeviceInfoExternal offlineDevInfo);

        /**
         * Called when the name of a device has been changed
         *
         * @param devId device id
         * @param devName device name
         */
        void onDeviceNameChanged(String devId, String devName);
    }

    /**
     * Listens to node state changes.
     */
    public interface IDeviceListenerSdk {
        /**
         * This is called whenever a device has been online
         *
         * @param devInfo devInfo
         */
        void onNodeOnline(NodeBasicInfo devInfo);

        /**
         * This is called whenever a device has been offline
         *
         * @param devInfo devInfo
         */
        void onNodeOffline(NodeBasicInfo devInfo);

        /**
         * This is called whenever a device has been changed for node information
         *
         * @param nodeId nodeId
         * @param type type
         */
        void onNodeInfoChanged(String nodeId, DeviceInfoType type);

        /**
         * This is called whenever a device has been changed for node attribute information
         *
         * @param nodeId nodeId
         * @param type type
         * @param key key
         */
        default void onNodeAttributeChanged(String nodeId, DeviceInfoType type, int key) {}
    }

    /**
     * Receives node data changes.
     */
    public interface INodeDataCb {
        /**
         * Callback to receive node data changes.
         *
         * @param deviceId network id of the remote device
         * @param infoKey type of the change
         * @param reason changed data
         */
        void onNodeDataChanged(String deviceId, int infoKey, int reason);
    }

    /**
     * Listens to node state changes.
     */
    public interface INodeStateCb {
        /**
         * This is called whenever a device has been online
         *
         * @param devInfo devInfo
         */
        void onNodeOnline(NodeBasicInfo devInfo);

        /**
         * This is called whenever a device has been offline
         *
         * @param devInfo devInfo
         */
        void onNodeOffline(NodeBasicInfo devInfo);

        /**
         * This is called whenever a device has been changed for node attribute information
         *
         * @param uuid uuid
         * @param infoKey infoKey
         */
        void onNodeAttributeChanged(String uuid, int infoKey);
    }

    public static final String TAG = "DeviceManager";

    public static final String REMOTE_EXCEPTION_PREFIX = "RemoteException: ";
    public static final String NO_SUCH_ELEMENT_PREFIX = "NoSuchElementException: ";
    public static final String DEVICE_MONITOR_ACTION = "com.huawei.hwddmp.DeviceMonitorService";
    public static final int DEFAULT_MODE = 2;
    /**
     * Read by isHeadlessSystem. A missing property counts as false.
     */
    public static final String HEADLESS_SYSTEM_PROPERTY = "ro.fw.mu.headless_system_user";
    /**
     * Static, so every DeviceManager in the process uses this one monitor. It guards writes to
     * service and serviceConnection, and it guards the listener maps in the methods that take it.
     */
    public static final Object LOCK = new Object();

    /**
     * Keyed by the caller's listener. The value is the binder stub that was handed to the service,
     * so the same stub object can be passed back on removal. addOnDeviceChangeListener clears the
     * map before adding, so at most one entry exists.
     */
    public HashMap<IdeviceChangeListenerSdk, DeviceChangeListenerLocal> deviceChangeListeners = new HashMap<>();
    /**
     * Same pattern as deviceChangeListeners. addDeviceListener clears the map first, so it holds
     * at most one listener.
     */
    public HashMap<IDeviceListenerSdk, DeviceListenerLocal> deviceListeners = new HashMap<>();
    /**
     * Unlike the other maps, this is never cleared on add. It holds one stub per registered
     * INodeDataCb.
     */
    public HashMap<INodeDataCb, INodeStatusCallback> nodeDataCallbacks = new HashMap<>();
    /**
     * Cleared before each add in registerNodeStateListener, so it holds at most one listener.
     */
    public HashMap<INodeStateCb, INodeStateCbListener> nodeStateListeners = new HashMap<>();

    /**
     * Null while no connection is up. It is only assigned while LOCK is held. Readers outside the
     * lock go through getService and keep a local copy.
     */
    public IDeviceMonitorService service;
    public ServiceConnection serviceConnection;
    public ServiceConnectionListener connectionListener;
    /**
     * Runs on a binder thread when the service process dies. It clears the cached proxy and tells
     * the connection listener, but it does not rebind; a reconnect arrives through
     * onServiceConnected if the binding is still registered.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (LOCK) {
                Log.i(TAG, "DeviceMonitorService died");
                // If onServiceDisconnected or unbindDeviceMonitor has already cleared the proxy,
                // this returns here. Whichever path runs first does the cleanup, so onDisconnected
                // fires at most once per connection.
                if (!isServiceBound()) {
                    return;
                }
                try {
                    // unlinkToDeath throws NoSuchElementException when the recipient was never
                    // linked, for example when linkToDeath failed in onServiceConnected. That case
                    // is only logged, so the proxy is still cleared below.
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (NoSuchElementException err) {
                    Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + err.getMessage());
                }
                service = null;
                if (connectionListener != null) {
                    // Called while LOCK is held. Java monitors are reentrant, so a listener that
                    // calls back into this class on the same thread does not block.
                    connectionListener.onDisconnected();
                }
            }
        }
    };
    public Context context;

    /**
     * context may be null. Bind and unbind methods then return early, and package-name lookups
     * fall back to an empty string or are skipped.
     */
    public DeviceManager(Context context, ServiceConnectionListener listener) {
        this.context = context;
        this.connectionListener = listener;
        String pkgName = context != null ? context.getPackageName() : "";
        Log.e(TAG, "DeviceManager instance init, pkge=" + pkgName);
    }

    /**
     * Reads the property on every call; the value is not cached.
     */
    public static boolean isHeadlessSystem() {
        boolean isHeadless = SystemPropertiesEx.getBoolean(HEADLESS_SYSTEM_PROPERTY, false);
        Log.i(TAG, "isHeadlessSystem:" + isHeadless);
        return isHeadless;
    }

    /**
     * Takes a snapshot under LOCK. Callers then work on that local copy, so a concurrent
     * disconnect cannot null it during the remote call. The call itself can still fail with a
     * RemoteException, which includes DeadObjectException, and each caller logs that.
     */
    public final IDeviceMonitorService getService() {
        synchronized (LOCK) {
            return service;
        }
    }

    /**
     * Reads service without locking. Every caller shown here already holds LOCK when it calls
     * this.
     */
    public final boolean isServiceBound() {
        if (service == null) {
            Log.d(TAG, "service not ready");
            return false;
        }
        return true;
    }

    public final ServiceConnection createServiceConnection() {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
                // A null binder leaves service as it was, and onConnected is not sent.
                if (serviceBinder == null) {
                    Log.e(TAG, "onServiceConnected:binder is null");
                    return;
                }
                synchronized (LOCK) {
                    Log.i(TAG, "DeviceMonitorService connected");
                    service = IDeviceMonitorService.Stub.asInterface(serviceBinder);

                    if (!isServiceBound()) {
                        return;
                    }
                    try {
                        // linkToDeath throws RemoteException if the binder is already dead. That
                        // is logged and the code carries on. The re-registration below then fails
                        // entry by entry and is logged too.
                        service.asBinder().linkToDeath(deathRecipient, 0);
                    } catch (RemoteException err) {
                        Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
                    } catch (NoSuchElementException err) {
                        Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + err.getMessage());
                    }
                    // Listeners added before a disconnect are kept in the maps, so they are sent
                    // again to the new connection here. This runs under LOCK, and getService
                    // inside it takes the same reentrant lock.
                    reregisterDeviceChangeListeners();
                    reregisterDeviceListeners();
                    for (INodeStateCbListener nodeStateListener : nodeStateListeners.values()) {
                        try {
                            service.isDeviceListenerRegistered(nodeStateListener);
                        } catch (RemoteException err) {
                            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
                        }
                    }
                }
                // onConnected is sent after LOCK is released. Unlike onDisconnected, it runs
                // without the monitor held.
                if (connectionListener != null) {
                    connectionListener.onConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                synchronized (LOCK) {
                    Log.i(TAG, "DeviceMonitorService disconnected");
                    if (!isServiceBound()) {
                        return;
                    }
                    try {
                        service.asBinder().unlinkToDeath(deathRecipient, 0);
                    } catch (NoSuchElementException err) {
                        Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + err.getMessage());
                    }
                    service = null;
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        };
        return connection;
    }

    /**
     * Each stub's stored isActive picks the remote call, the same choice addOnDeviceChangeListener
     * makes. A failure for one entry is logged and the loop goes on to the rest.
     */
    public final void reregisterDeviceChangeListeners() {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        for (Map.Entry<IdeviceChangeListenerSdk, DeviceChangeListenerLocal> entry :
                deviceChangeListeners.entrySet()) {
            DeviceChangeListenerLocal listener = entry.getValue();
            boolean isActive = listener.isActive;
            try {
                if (isActive) {
                    serviceObj.registerListener(listener);
                } else {
                    serviceObj.registerChangeListener(listener);
                }
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
            }
        }
    }

    /**
     * Does nothing while service is null. A binding that was requested but has not connected yet
     * therefore stays registered.
     */
    public void unbindDeviceMonitor() {
        if (context == null) {
            Log.e(TAG, "unbindDevMonitor:context is null");
            return;
        }
        synchronized (LOCK) {
            if (!isServiceBound()) {
                return;
            }
            if (serviceConnection != null) {
                try {
                    // Context.unbindService throws IllegalArgumentException for a connection that
                    // is not registered. That is logged, and the local state is still reset below.
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException err) {
                    Log.e(TAG, "unbindDeviceMonitor, " + err);
                }
            }
            // This path clears state by hand. After unbindService no disconnect callback is sent
            // for this connection, and connectionListener is not notified here.
            serviceConnection = null;

            try {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (NoSuchElementException err) {
                Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + err.getMessage());
            }
            service = null;
        }
    }

    /**
     * Each call drops any earlier connection and binds again with a fresh ServiceConnection, so at
     * most one binding is held. The return value of bindService is not checked; success shows only
     * as a later onServiceConnected.
     */
    public void bindDeviceMonitor() {
        if (context == null) {
            Log.e(TAG, "bindDevMonitor:context is null");
            return;
        }
        int uid = UserHandleEx.myUserId();
        // the system user of a headless system does not bind the service
        if (isHeadlessSystem() && uid == 0) {
            Log.e(TAG, "should not enable softbus ability, uid: " + uid);
            return;
        }
        String pkgName = context != null ? context.getPackageName() : "";
        Log.e(TAG, "DeviceManager bindDevMonitor, pkg=" + pkgName + ", uid: " + uid);
        Intent intent = new Intent(DEVICE_MONITOR_ACTION);
        // setPackage makes the intent explicit. Android rejects bindService with an implicit
        // intent.
        intent.setPackage("com.huawei.nearby");
        synchronized (LOCK) {
            if (serviceConnection != null) {
                try {
                    // The old connection is released before the new one is created. Otherwise the
                    // field would be overwritten and the earlier binding could no longer be
                    // released.
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException err) {
                    Log.e(TAG, "unbindDeviceMonitor, " + err);
                }
            }

            serviceConnection = createServiceConnection();
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns the result of the bind request. It returns false when context or handle is null, or
     * when the headless-system check matches.
     */
    public boolean bindServiceAsUser(UserHandle handle) {
        if (context == null) {
            Log.e(TAG, "bindServiceAsUser:context is null");
            return false;
        }
        if (handle == null) {
            Log.e(TAG, "bindServiceAsUser:handle is null");
            return false;
        }
        // Compares the handle with the handle for user 0. The headless check below uses this
        // result, where bindDeviceMonitor uses the caller's own user id.
        boolean isCurUser = handle.equals(UserHandleEx.getUserHandle(0));
        String pkgName = context != null ? context.getPackageName() : "";
        Log.i(TAG, "DeviceManager bindServiceAsUser, pkg=" + pkgName +
                ", handle: " + handle);
        if (isHeadlessSystem() && isCurUser) {
            Log.e(TAG, "should not enable softbus ability");
            return false;
        }
        Intent intent = new Intent(DEVICE_MONITOR_ACTION);
        intent.setPackage("com.huawei.nearby");
        synchronized (LOCK) {
            if (serviceConnection != null) {
                try {
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException err) {
                    Log.e(TAG, "unbindDeviceMonitor, " + err);
                }
            }
            // Same replace-then-bind order as bindDeviceMonitor.
            serviceConnection = createServiceConnection();
            return ContextEx.bindServiceAsUser(context, intent, serviceConnection,
                    Context.BIND_AUTO_CREATE, handle);
        }
    }

    /**
     * False covers being unbound, a null context and a failed call, so the caller cannot tell
     * these apart from "disabled".
     */
    public boolean isPackageEnabled() {
        boolean isEnable = false;
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null || context == null) {
            Log.e(TAG, "DeviceMonitorService is not ready, or context is null");
            return isEnable;
        }
        try {
            isEnable = serviceObj.isPackageEnabled(context.getPackageName());
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return isEnable;
    }

    /**
     * The package name comes from context, so a null context sends nothing.
     */
    public void setPackageEnabled(boolean on) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null || context == null) {
            Log.e(TAG, "DeviceMonitorService is not ready, or context is null");
            return;
        }
        try {
            serviceObj.setPackageEnabled(context.getPackageName(), on);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * No longer supported; only logs a warning.
     *
     * @deprecated
     */
    @Deprecated
    public void startDiscovery() {
        Log.w(TAG, "no longer support startDiscovery");
    }

    /**
     * No longer supported; only logs a warning.
     *
     * @deprecated
     */
    @Deprecated
    public void stopDiscovery() {
        Log.w(TAG, "no longer support stopDiscovery");
    }

    /**
     * A silent no-op when unbound. Unlike most methods, nothing is logged.
     */
    public void changeForceScreenState(boolean isWake) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        try {
            serviceObj.setWakeLock(isWake);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    public void setDiscoveryEnabled(boolean isEnable) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        try {
            serviceObj.setDiscoveryEnabled(isEnable);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Get all devices.
     *
     * @return Device list objects
     */
    public DeviceInfoExternalList getAllDeviceInfos() {
        // When unbound or on a remote failure, the caller gets an empty DeviceInfoExternalList. On
        // success, whatever the service returned is passed through unchanged.
        List<DeviceInfoExternal> deviceInfos = new ArrayList<>();
        DeviceInfoExternalList defaultList = new DeviceInfoExternalList(deviceInfos);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return defaultList;
        }
        try {
            DeviceInfoExternalList devList = serviceObj.getDeviceList();
            defaultList = devList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return defaultList;
    }

    /**
     * Get online devices.
     *
     * @return Online device list objects
     */
    public DeviceInfoExternalList getOnlineDeviceList() {
        List<DeviceInfoExternal> deviceInfos = new ArrayList<>();
        DeviceInfoExternalList defaultList = new DeviceInfoExternalList(deviceInfos);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return defaultList;
        }
        try {
            DeviceInfoExternalList devList = serviceObj.getOnlineDeviceList();
            defaultList = devList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return defaultList;
    }

    /**
     * Obtains information about the local device.
     *
     * @return If the execution succeeds, return DeviceInfoExternal objects
     *      If the execution fails, use the constructor to create DeviceInfoExternal objects
     */
    public DeviceInfoExternal getLocalDeviceInfo() {
        // A default-constructed DeviceInfoExternal stands for failure here. Callers cannot tell it
        // apart by type from a real reply.
        DeviceInfoExternal devicesInfo = new DeviceInfoExternal();
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return devicesInfo;
        }
        try {
            DeviceInfoExternal devInfo = serviceObj.getLocalDeviceInfo();
            devicesInfo = devInfo;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return devicesInfo;
    }

    /**
     * Query Uuid through node id.
     *
     * @param nodeId node id
     * @return Uuid, or an empty string on failure
     */
    public String getUuidByNodeId(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getUuidByNodeId: not ready");
            return "";
        }
        // An empty string is returned when the call throws. On success the service's value is
        // returned unchanged.
        String uuid = "";
        try {
            uuid = serviceObj.getDeviceProperty(nodeId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return uuid;
    }

    /**
     * Query Udid through node id.
     *
     * @param nodeId node id
     * @return Udid, or an empty string on failure
     */
    public String getUdidByNodeId(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getUdidByNodeId: not ready");
            return "";
        }
        String udid = "";
        try {
            udid = serviceObj.getNodeInfo(nodeId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return udid;
    }

    /**
     * Obtains the dump information of the service.
     *
     * @return dump information, or an empty string on failure
     */
    public String getDumpInfo() {
        Log.i(TAG, "getDumpInfo is called");
        IDeviceMonitorService serviceObj = getService();
        // The message logged on failure does not include the exception text, unlike most methods
        // here.
        String dumpInfo = "";
        if (serviceObj == null) {
            Log.e(TAG, "getDumpInfo: not ready!");
            return dumpInfo;
        }
        try {
            String tmpInfo = serviceObj.getVersion();
            dumpInfo = tmpInfo;
        } catch (RemoteException err) {
            Log.e(TAG, "getDumpInfo:remote exception");
        }
        return dumpInfo;
    }

    /**
     * Get node information filtered by the given filter.
     *
     * @param nodeId node id
     * @param filter filter
     * @return node information, or an empty string on failure
     */
    public String getFilteredNodeInfo(String nodeId, String filter) {
        IDeviceMonitorService serviceObj = getService();
        String nodeInfo = "";
        if (serviceObj == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return nodeInfo;
        }
        try {
            String tmpInfo = serviceObj.queryNodeInfo(nodeId, filter);
            nodeInfo = tmpInfo;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfo;
    }

    /**
     * Query the node information of a remote device.
     *
     * @param nodeId node id
     * @return Basic information of the node, or null on failure
     */
    public NodeBasicInfo getRemoteNodeBasicInfo(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getRemoteNodeBasicInfo: not ready");
            return null;
        }
        // Null here means unbound or a failed call.
        NodeBasicInfo nodeInfo = null;
        try {
            NodeBasicInfo tmpInfo = serviceObj.getNodeBasicInfo(nodeId);
            nodeInfo = tmpInfo;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfo;
    }

    /**
     * Query the device id through the node id.
     *
     * @param nodeId node id
     * @return device id, or an empty string on failure
     */
    public String getDeviceId(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getDeviceId: not ready");
            return "";
        }
        String deviceAddress = "";
        try {
            deviceAddress = serviceObj.getDeviceAddress(nodeId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return deviceAddress;
    }

    /**
     * Get peripherals.
     *
     * @param type Peripheral type
     * @return If the execution succeeds, return PeripheralList objects
     *      If the execution fails, use the constructor to create PeripheralList objects
     */
    public PeripheralList getPeripherals(String type) {
        List<Peripheral> peripherals = new ArrayList<>();
        PeripheralList defaultList = new PeripheralList(peripherals);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return defaultList;
        }
        try {
            PeripheralList recordList = serviceObj.getPeripherals(type);
            defaultList = recordList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return defaultList;
    }

    /**
     * Obtains the basic information of the remote nodes.
     *
     * @return If the execution succeeds, return NodeBasicInfoList objects
     *      If the execution fails, use the constructor to create NodeBasicInfoList objects
     */
    public NodeBasicInfoList getRemoteNodesBasicInfo() {
        // Same empty-list default as getAllDeviceInfos.
        List<NodeBasicInfo> infos = new ArrayList<>();
        NodeBasicInfoList basicInfos = new NodeBasicInfoList(infos);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getRemoteNodesBasicInfo: not ready");
            return basicInfos;
        }
        try {
            NodeBasicInfoList tmpInfos = serviceObj.getNodeList();
            basicInfos = tmpInfos;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return basicInfos;
    }

    /**
     * Register device listener. Only one listener is kept at a time.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     * @param isActive isActive
     * @return return "true" if the settings are successful; return "false" if the settings fail
     */
    public boolean addDeviceListener(IDeviceListenerSdk listener, boolean isActive) {
        // The entry is put in the map before the remote call and stays there even if the call
        // throws. A false result therefore still leaves the listener to be sent again on
        // reconnect.
        synchronized (LOCK) {
            if (!isServiceBound()) {
                return false;
            }
            // The key is the caller's listener. Adding the same listener again returns true
            // without a remote call, and the first isActive is kept even if a different mode is
            // passed now.
            if (deviceListeners.containsKey(listener)) {
                Log.i(TAG, "addDeviceChangeListener already subscribed");
                return true;
            }
            DeviceListenerLocal allRegDeviceListenerLocal = new DeviceListenerLocal(listener, isActive);
            // The map is cleared first, so only the newest listener is kept. The service is not
            // told about the one that is dropped.
            deviceListeners.clear();
            deviceListeners.put(listener, allRegDeviceListenerLocal);
            try {
                if (isActive) {
                    service.isDeviceListenerRegistered(allRegDeviceListenerLocal);
                } else {
                    service.unregisterDeviceListener(allRegDeviceListenerLocal);
                }
                return true;
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
                return false;
            }
        }
    }

    /**
     * Deregister device listener.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     * @param isActive isActive
     */
    public void removeDeviceListener(IDeviceListenerSdk listener, boolean isActive) {
        // The mode comes from the argument, not from the stored isActive. Callers pass the mode
        // they added with.
        synchronized (LOCK) {
            if (!isServiceBound()) {
                return;
            }
            if (!deviceListeners.containsKey(listener)) {
                Log.i(TAG, "removeDeviceChangeListener already unSubscribed or never subscribed");
                return;
            }
            // The entry is removed before the remote call, so it is forgotten locally even if the
            // call fails.
            DeviceListenerLocal allRegDeviceListenerLocal = deviceListeners.remove(listener);
            try {
                if (isActive) {
                    service.registerDeviceListener(allRegDeviceListenerLocal);
                } else {
                    service.removeDeviceListener(allRegDeviceListenerLocal);
                }
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
            }
        }
    }

    /**
     * Joins a device to the network.
     *
     * @param pkgName pkgName
     * @param addr address of the device
     * @param extInfo extInfo
     * @param joinLNNCallback The callback when the device joins the network
     */
    public void joinLnn(String pkgName, ConnectAddr addr, String extInfo, IJoinLNNCallback joinLNNCallback) {
        // No callback is invoked when unbound or when the call throws; the failure is only logged.
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "joinLNN: not ready!, pkgName =" + pkgName);
            return;
        }
        try {
            serviceObj.joinLnn(pkgName, addr, extInfo, joinLNNCallback);
        } catch (RemoteException err) {
            Log.e(TAG, "joinLNN: Exception: " + err.getMessage());
        }
    }

    /**
     * Passes an ip address and port to the service.
     *
     * @param ip ip address
     * @param port port
     */
    public void setIpAddress(String ip, int port) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        try {
            serviceObj.setIpAddress(ip, port);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Triggering device online.
     *
     * @param connectAddr address of the device
     * @param extInfo extInfo
     */
    public void triggerDeviceJoinNetworking(ConnectAddr connectAddr, String extInfo) {
        Log.i(TAG, "triggerDeviceJoinNetworking:");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        try {
            serviceObj.connectAddress(connectAddr, extInfo);
        } catch (RemoteException err) {
            Log.e(TAG, "triggerDeviceJoinNetworking: Exception: " + err.getMessage());
        }
    }

    /**
     * Triggering device offline.
     *
     * @param connectAddr address of the device
     */
    public void triggerDeviceQuitNetworking(ConnectAddr connectAddr) {
        Log.i(TAG, "triggerDeviceQuitNetworking:");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        try {
            serviceObj.disconnectDevice(connectAddr);
        } catch (RemoteException err) {
            Log.e(TAG, "triggerDeviceQuitNetworking: Exception: " + err.getMessage());
        }
    }

    /**
     * Registering device management callback.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     * @return return "true" if the settings are successful; return "false" if the settings fail
     */
    public boolean addActiveDeviceListener(IDeviceListenerSdk listener) {
        // Same as addDeviceListener with isActive true.
        return addDeviceListener(listener, true);
    }

    /**
     * Deregistration device management callback.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     */
    public void removeActiveDeviceListener(IDeviceListenerSdk listener) {
        removeDeviceListener(listener, true);
    }

    /**
     * Registering device management callback.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     * @return return "true" if the settings are successful; return "false" if the settings fail
     */
    public boolean addPassiveDeviceListener(IDeviceListenerSdk listener) {
        return addDeviceListener(listener, false);
    }

    /**
     * Deregistration device management callback.
     *
     * @param listener Device callback IDeviceListenerSdk objects
     */
    public void removePassiveDeviceListener(IDeviceListenerSdk listener) {
        removeDeviceListener(listener, false);
    }

    public void verifyDevice(String moduleName, DeviceInfo deviceInfo, VerifyCallback callback) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "verifyDevice: not ready!");
            return;
        }
        try {
            serviceObj.verifyDevice(moduleName, deviceInfo, callback);
        } catch (RemoteException err) {
            Log.e(TAG, "verifyDevice: Exception: " + err.getMessage());
        }
    }

    /**
     * Sends each stored stub again, choosing the call by its stored isActive. It is called from
     * onServiceConnected while LOCK is held.
     */
    public final void reregisterDeviceListeners() {
        if (!isServiceBound()) {
            return;
        }
        for (Map.Entry<IDeviceListenerSdk, DeviceListenerLocal> entity :
                deviceListeners.entrySet()) {
            DeviceListenerLocal listener = entity.getValue();
            boolean isActive = listener.isActive;
            try {
                if (isActive) {
                    service.isDeviceListenerRegistered(listener);
                } else {
                    service.unregisterDeviceListener(listener);
                }
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
            }
        }
    }

    /**
     * Deregistration device change callback.
     *
     * @param listener Device callback IdeviceChangeListenerSdk objects
     */
    public void removeActiveOnDeviceChangeListener(IdeviceChangeListenerSdk listener) {
        removeOnDeviceChangeListener(listener, true);
    }

    /**
     * Adding a Device Event Listener.
     *
     * @param listener Device callback IdeviceChangeListenerSdk objects
     */
    public void addActiveOnDeviceChangeListener(IdeviceChangeListenerSdk listener) {
        addOnDeviceChangeListener(listener, true);
    }

    /**
     * Deregistration device change callback.
     *
     * @param listener Device callback IdeviceChangeListenerSdk objects
     * @param isActive isActive
     */
    public void removeOnDeviceChangeListener(IdeviceChangeListenerSdk listener, boolean isActive) {
        // Unknown listeners and an unbound service are both silent no-ops. The entry is removed
        // from the map before the remote call.
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        DeviceChangeListenerLocal deviceChangeListenerLocal;
        synchronized (LOCK) {
            if (!deviceChangeListeners.containsKey(listener)) {
                Log.i(TAG, "removeOnDeviceChangeListener already unSubscribed or never subscribed");
                return;
            }
            deviceChangeListenerLocal = deviceChangeListeners.remove(listener);
        }
        try {
            if (isActive) {
                serviceObj.unregisterListener(deviceChangeListenerLocal);
            } else {
                serviceObj.unregisterChangeListener(deviceChangeListenerLocal);
            }
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Adding a Device State Update Callback. Only one listener is kept at a time.
     *
     * @param listener listener
     * @param isActive isActive
     */
    public void addOnDeviceChangeListener(IdeviceChangeListenerSdk listener, boolean isActive) {
        // Returns without registering when unbound. Nothing is stored in that case, so the
        // listener is not sent on a later connect either.
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        // An already present listener returns at once, keeping the isActive it was first added
        // with.
        DeviceChangeListenerLocal deviceChangeListenerLocal;
        synchronized (LOCK) {
            if (deviceChangeListeners.containsKey(listener)) {
                Log.i(TAG, "addOnDeviceChangeListener already subscribed");
                return;
            }
            deviceChangeListenerLocal = new DeviceChangeListenerLocal(listener, isActive);
            // Clears first, so only one device change listener is kept. The one it replaces gets
            // no remote unregister.
            deviceChangeListeners.clear();
            deviceChangeListeners.put(listener, deviceChangeListenerLocal);
        }
        try {
            if (isActive) {
                serviceObj.registerListener(deviceChangeListenerLocal);
            } else {
                serviceObj.registerChangeListener(deviceChangeListenerLocal);
            }
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Deregistration device state update callback.
     *
     * @param listener listener
     */
    public void removePassiveOnDeviceChangeListener(IdeviceChangeListenerSdk listener) {
        removeOnDeviceChangeListener(listener, false);
    }

    /**
     * Adding a Device State Update Callback.
     *
     * @param listener listener
     */
    public void addPassiveOnDeviceChangeListener(IdeviceChangeListenerSdk listener) {
        // Same as addOnDeviceChangeListener with isActive false.
        addOnDeviceChangeListener(listener, false);
    }

    /**
     * Checks whether the given user is the current user of the service.
     *
     * @param userId user id
     * @return true : The userID is the current user ID.
     *         false : The userID is the non-current user ID.
     */
    public boolean isCurrentUser(int userId) {
        Log.i(TAG, "get current user id is called");
        boolean isCurUser = false;
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "getCurrentUserId: not ready!");
            return isCurUser;
        }
        try {
            if(serviceObj.getDeviceCount() == userId) {
                return true;
            }
        } catch (RemoteException err) {
            Log.e(TAG, "getCurrentUserId:remote exception");
        }
        return isCurUser;
    }

    /**
     * Sends a command to the service.
     *
     * @param type command type
     * @param data command data
     * @return result of the service, false on failure
     */
    public boolean executeCommand(int type, int data) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return false;
        }
        try {
            return serviceObj.hasPermission(type, data);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
            return false;
        }
    }

    /**
     * Connects a verified device by its MAC address.
     *
     * @param packageName packageName
     * @param requestID requestID
     * @param mac mac
     * @param callback callback
     */
    public void connectVerifiedDevice(String packageName, int requestID, String mac,
               IConnectCallback callback) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "connectVerifiedDevice: not ready!");
            return;
        }
        try {
            serviceObj.connectDeviceById(packageName, requestID, mac, callback);
        } catch (RemoteException err) {
            Log.e(TAG, "connectVerifiedDevice: Exception: " + err.getMessage());
        }
    }

    /**
     * Set the strategy of device found.
     *
     * @param mode mode
     * @param timeout timeout
     */
    public void setMonitorStrategy(int mode, long timeout) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "DeviceMonitorService is not ready");
            return;
        }
        try {
            serviceObj.setScanMode(mode, timeout);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Set the discovery policy.
     *
     * @param policy policy
     * @param timeout timeout
     */
    public void setDnPolicy(int policy, long timeout) {
        Log.i(TAG, "setDnPolicy is call");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "setMonitorStrategy: not ready!");
            return;
        }
        try {
            serviceObj.setPolicy(policy, timeout);
        } catch (RemoteException err) {
            Log.e(TAG, "setMonitorStrategy: Exception: " + err.getMessage());
        }
    }

    /**
     * Switching the gear of the network connection.
     *
     * @param pkgName pkgName
     * @param callerId callerId
     * @param networkId networkId
     * @param mode mode
     */
    public void shiftLnnGear(String pkgName, String callerId, String networkId, GearMode mode) {
        Log.i(TAG, "shiftLNNGear is call, pkgName = " + pkgName);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "shiftLNNGear: not ready!, pkgName =" + pkgName);
            return;
        }
        try {
            serviceObj.setGearMode(pkgName, callerId, networkId, mode);
        } catch (RemoteException err) {
            Log.e(TAG, "shiftLNNGear: Exception: " + err.getMessage());
        }
    }

    /**
     * Refreshes the network.
     *
     * @param pkgName pkgName
     * @param refreshId refreshId
     * @param mode mode
     * @param refreshParam refreshParam
     * @param cb callback
     */
    public void refreshLnn2(String pkgName, int refreshId, int mode, String refreshParam, IRefreshLnn2Callback cb) {
        Log.i(TAG, "refreshLnn2 is called");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "refreshLnn2: not ready!");
            return;
        }
        try {
            serviceObj.refreshLnn(pkgName, refreshId, mode, refreshParam, cb);
        } catch (RemoteException err) {
            Log.e(TAG, "refreshLnn2:remote exception");
        }
    }

    /**
     * Activating a meta node.
     *
     * @param udid udid
     * @param name name
     * @param type type
     * @param addr address of the device
     * @param bypassInfo bypassInfo
     * @return result of the service, or an empty string on failure
     */
    public String activeMetaNode(String udid, String name, String type, ConnectAddr addr,
            String bypassInfo) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "activeMetaNode: not ready!");
            return "";
        }
        try {
            return serviceObj.connectWithBypass(udid, name, type, addr, bypassInfo);
        } catch (RemoteException err) {
            Log.e(TAG, "activeMetaNode, RemoteException: " + err.getMessage());
            return "";
        }
    }

    /**
     * Deactivating a meta node.
     *
     * @param nodeId node id
     */
    public void deactivateMetaNode(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "activeMetaNode: not ready!");
            return;
        }
        try {
            serviceObj.disconnectNode(nodeId);
        } catch (RemoteException err) {
            Log.e(TAG, "deactiveMetaNode, RemoteException: " + err.getMessage());
        }
    }

    /**
     * Disconnect Device
     * @param packageName package name
     * @param connectInfo ConnectInfo
     */
    public void disconnectDeviceSimple(String packageName, ConnectInfo connectInfo) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "disconnectDevice: not ready!");
            return;
        }
        try {
            serviceObj.connectDevice(packageName, connectInfo);
        } catch (RemoteException err) {
            Log.e(TAG, "disconnectDevice: Exception: " + err.getMessage());
        }
    }
    /**
     * Disconnect Device with a callback
     * @param packageName package name
     * @param requestID request id
     * @param connectInfo ConnectInfo
     * @param callback disconnect callback
     */
    public void disconnectDevice(String packageName, int requestID, ConnectInfo connectInfo,
            IConnectCallback callback) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "disconnectDevice: not ready!");
            return;
        }
        try {
            serviceObj.connectWithInfo(packageName, requestID, connectInfo, callback);
        } catch (RemoteException err) {
            Log.e(TAG, "disconnectDevice: Exception: " + err.getMessage());
        }
    }

    /**
     * Querying device id by MAC address
     * @param macAddr MAC Addr of the device
     * @return device id, or an empty string on failure
     */
    public String getHiPlayDeviceIdByMac(String macAddr) {
        Log.d(TAG, "getHiPlayDeviceIDByMac: ");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.d(TAG, "getHiPlayDeviceIDByMac: not ready");
            return "";
        }
        try {
          return serviceObj.getDeviceByMac(macAddr);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return "";
    }

    /**
     * Querying MAC address by device id
     * @param deviceId device id
     * @return MAC address, or an empty string on failure
     */
    public String getHiPlayDeviceMacById(String deviceId) {
        Log.d(TAG, "getHiPlayDeviceMACByID: ");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.d(TAG, "getHiPlayDeviceMACByID: not ready");
            return "";
        }
        try {
          return serviceObj.getDeviceKey(deviceId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return "";
    }

    /**
     * Querying the basic information of the local node.
     *
     * @return Basic node information, or null on failure
     */
    public NodeBasicInfo getLocalBasicInfo() {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getLocalBasicInfo: not ready");
            return null;
        }
        NodeBasicInfo nodeInfo = null;
        try {
            nodeInfo = serviceObj.getLocalNodeInfo();
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfo;
    }

    /**
     * Querying the basic information of the local node.
     *
     * @return return BasicInfo if found, else null.
     */
    public BasicInfo getLocalNodeBasicInfo() {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getLocalNodeBasicInfo: not ready");
            return null;
        }
        BasicInfo nodeInfo = null;
        try {
            BasicInfo basicInfo = serviceObj.getLocalBasicInfo();
            nodeInfo = basicInfo;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfo;
    }

    /**
     * Querying the basic information of one node.
     *
     * @param nodeId node id
     * @return Basic node information, or null on failure
     */
    public BasicInfo getNodeBasicInfo(String nodeId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getNodeBasicInfo: not ready");
            return null;
        }
        BasicInfo nodeInfo = null;
        try {
            BasicInfo basicInfo = serviceObj.getBasicInfo(nodeId);
            nodeInfo = basicInfo;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfo;
    }

    /**
     * Querying the basic information of all nodes of a group type.
     *
     * @param groupType group type
     * @return list of basic node information
     */
    public List<BasicInfo> getGroupNodeBasicInfo(int groupType) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getGroupNodeBasicInfo: not ready");
            // A new empty list is returned when unbound. After a remote failure the list made
            // below is returned, also empty.
            return new ArrayList<BasicInfo>();
        }
        List<BasicInfo> nodeInfoList = new ArrayList<>();
        try {
            List<BasicInfo> basicInfoList = serviceObj.getBasicInfoByType(groupType);
            nodeInfoList = basicInfoList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfoList;
    }

    /**
     * Querying the basic information of all nodes.
     *
     * @return list of basic node information
     */
    public List<BasicInfo> getAllNodeBasicInfo() {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getAllNodeBasicInfo: not ready");
            return new ArrayList<BasicInfo>();
        }
        List<BasicInfo> nodeInfoList = new ArrayList<BasicInfo>();
        try {
            List<BasicInfo> basicInfoList = serviceObj.getBasicInfoList();
            nodeInfoList = basicInfoList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return nodeInfoList;
    }

    /**
     * Information of all meta nodes.
     *
     * @return List of meta node information
     */
    public List<MetaNodeInfoExternal> getAllMetaNodeInfos() {
        Log.i(TAG, "getAllMetaNodeInfos is called");
        // Used only for the log line. It is empty when context is null.
        String pkgNameTemp = context != null ? context.getPackageName() : "";
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "getAllMetaNodeInfos: not ready!, pkgName=" + pkgNameTemp);
            // A fresh empty list on both failure paths. On success the service's list is returned
            // directly.
            return new ArrayList<>();
        }
        try {
            return serviceObj.getMetaNodeList();
        } catch (RemoteException err) {
            Log.e(TAG, "getAllMetaNodeInfos, RemoteException: " + err.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Querying the mode of a device.
     *
     * @param devId device id
     * @return device mode, else 0
     */
    public int getDeviceMode(String devId) {
        // 0 is returned both when unbound and on a remote failure.
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return 0;
        }
        try {
            return serviceObj.getDeviceStatus(devId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return 0;
    }

    /**
     * Queries the quality of a channel.
     *
     * @param channel channel
     * @return channel quality if succeed, else -1
     */
    public float getChannelQuality(int channel) {
        // -1 means unbound or a failed call. A real quality of -1 from the service cannot be told
        // apart from that.
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return -1;
        }
        try {
            return serviceObj.getChannelQuality(channel);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return -1;
    }

    /**
     * Querying the version type of a device.
     *
     * @param deviceId device id
     * @return version type, or null on failure
     */
    public String getDeviceVersionType(String deviceId) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "getDeviceVersionType: not ready");
            return null;
        }
        try {
            return serviceObj.getDeviceName(deviceId);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return null;
    }

    /**
     * Querying node counts.
     *
     * @return two counts, each -1 on failure
     */
    public int[] getNodeCounts() {
        // The default is two entries of -1, that is {-1, -1}, returned when unbound or when the
        // call throws. On success the service's array is returned as is, and its length is not
        // checked.
        int[] countArray = new int[2];
        Arrays.fill(countArray, -1);
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return countArray;
        }
        try {
            int[] deviceList = serviceObj.getChannelIds();
            countArray = deviceList;
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return countArray;
    }

    /**
     * Querying extended node information.
     *
     * @param nodeId node id
     * @param key key
     * @return information, or an empty string on failure
     */
    public String getNodeExtInfo(String nodeId, String key) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.w(TAG, "getNodeExtInfo: not ready");
            return "";
        }
        try {
            return serviceObj.getNodeAttribute(nodeId, key);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return "";
    }

    /**
     * Register a node data callback.
     *
     * @param listener listener
     * @return result of the service, false on failure
     */
    public boolean registerDeviceStateCallback(INodeDataCb listener) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return false;
        }
        // A new stub is made for each call. Because stubs compare by their wrapped listener,
        // putting the same listener again replaces an equal entry, but the service receives the
        // new stub object.
        INodeStatusCallback allRegNodeListenerLocal = new INodeStateCallback(listener);
        nodeDataCallbacks.put(listener, allRegNodeListenerLocal);
        try {
            // Returns the service's own result. False is returned when unbound or when the call
            // throws.
            return serviceObj.registerNodeStatusCallback(allRegNodeListenerLocal);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return false;
    }

    /**
     * Unregister a node data callback.
     *
     * @param listener INodeDataCb
     */
    public void unregisterDeviceStateCallback(INodeDataCb listener) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            return;
        }
        // Only a listener registered through registerDeviceStateCallback is found. For any other
        // listener nothing is sent.
        INodeStatusCallback allRegNodeListenerLocal = nodeDataCallbacks.remove(listener);
        if (allRegNodeListenerLocal == null) {
            return;
        }
        try {
            serviceObj.unregisterNodeStatusCallback(allRegNodeListenerLocal);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
    }

    /**
     * Register node on/off line callback. Only one listener is kept at a time.
     *
     * @param listener INodeStateCb
     * @return true if registered or already subscribed
     */
    public boolean registerNodeStateListener(INodeStateCb listener) {
        synchronized (LOCK) {
            if (!isServiceBound()) {
                return false;
            }
            // As in addDeviceListener, a listener already present returns true with no remote
            // call.
            if (nodeStateListeners.containsKey(listener)) {
                Log.i(TAG, "allRegNodeListenerLocals already subscribed");
                return true;
            }
            INodeStateCbListener allRegNodeListenerLocal = new INodeStateCbListener(listener);
            // Only one node state listener is kept. The previous one is dropped from the map
            // without a remote call.
            nodeStateListeners.clear();
            nodeStateListeners.put(listener, allRegNodeListenerLocal);
            try {
                service.isDeviceListenerRegistered(allRegNodeListenerLocal);
                return true;
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
                return false;
            }
        }
    }

    /**
     * add node state listener.
     *
     * @param listener listener
     * @return true if registered or already subscribed
     */
    public boolean addNodeStateListener(INodeStateCb listener) {
        return registerNodeStateListener(listener);
    }

    /**
     * remove node state listener.
     *
     * @param listener listener
     */
    public void removeNodeStateListener(INodeStateCb listener) {
        unregisterNodeStateListener(listener);
    }

    /**
     * Unregister node on/off line callback.
     *
     * @param listener INodeStateCb
     */
    public void unregisterNodeStateListener(INodeStateCb listener) {
        synchronized (LOCK) {
            if (!isServiceBound()) {
                return;
            }
            if (!nodeStateListeners.containsKey(listener)) {
                Log.i(TAG, "allRegNodeListenerLocals already unSubscribed or never subscribed");
                return;
            }
            // Removed from the map before the remote call, so local state forgets it even if the
            // call fails.
            INodeStateCbListener allRegNodeListenerLocal = nodeStateListeners.remove(listener);
            try {
                service.registerDeviceListener(allRegNodeListenerLocal);
            } catch (RemoteException err) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
            }
        }
    }

    /**
     * Connects a device.
     *
     * @param packageName packageName
     * @param requestID requestID
     * @param deviceInfo deviceInfo
     * @param callback callback
     */
    public void connectDevice(String packageName, int requestID, DeviceInfo deviceInfo,
            IConnectCallback callback) {
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "connectDevice: not ready!");
            return;
        }
        try {
            serviceObj.connectDeviceWithCallback(packageName, requestID, deviceInfo, callback);
        } catch (RemoteException err) {
            Log.e(TAG, "connectDevice: Exception: " + err.getMessage());
        }
    }

    /**
     * Flushes the information of a device.
     *
     * @param deviceId device id
     * @param sync sync
     * @return result of the service, -1 on failure
     */
    public int flushDevice(String deviceId, boolean sync) {
        // Returns INVALID_VALUE (-1) both when unbound and when the call throws. A -1 from the
        // service looks the same to the caller.
        Log.i(TAG, "flushDevice start");
        IDeviceMonitorService serviceObj = getService();
        if (serviceObj == null) {
            Log.e(TAG, "flushDevice: not ready");
            return INVALID_VALUE;
        }
        try {
            return serviceObj.syncDevice(deviceId, sync);
        } catch (RemoteException err) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + err.getMessage());
        }
        return INVALID_VALUE;
    }

    /**
     * Binder stub that forwards service callbacks to the wrapped listener. isActive chooses which
     * remote register or unregister call is used for it.
     */
    public class DeviceChangeListenerLocal extends IDeviceChangeListener.Stub {
        public IdeviceChangeListenerSdk listener;
        public boolean isActive;

        public DeviceChangeListenerLocal(IdeviceChangeListenerSdk listener, boolean isActive) {
            this.isActive = isActive;
            this.listener = listener;
        }

        @Override
        public void onDeviceEvent(String devId, int type) {
            // A null listener makes every callback a no-op instead of throwing on the binder
            // thread.
            if (listener != null) {
                listener.onDeviceChanged(devId, type);
            }
        }

        @Override
        public void onDeviceOnline(DeviceInfoExternal onlineDevInfo) {
            if (listener != null) {
                listener.onDeviceOnline(onlineDevInfo);
            }
        }

        @Override
        public void onDeviceOffline(DeviceInfoExternal offlineDevInfo) {
            if (listener != null) {
                listener.onDeviceOffline(offlineDevInfo);
            }
        }

        /**
         * Equality and hashing use only the wrapped listener, not isActive. Two stubs for the same
         * listener are equal even if their modes differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof DeviceChangeListenerLocal)) {
                return false;
            }
            DeviceChangeListenerLocal otherObj = (DeviceChangeListenerLocal) obj;
            return Objects.equals(this.listener, otherObj.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }

        @Override
        public void onDeviceNameChanged(String devId, String devName) {
            if (listener != null) {
                listener.onDeviceNameChanged(devId, devName);
            }
        }
    }

    /**
     * Node callbacks for IDeviceListenerSdk. onDeviceInfoReported maps to onNodeInfoChanged. Data
     * changes are not forwarded, so this wrapper never calls onNodeAttributeChanged.
     */
    public class DeviceListenerLocal extends IDeviceListener.Stub {
        public IDeviceListenerSdk listener;
        public boolean isActive;

        public DeviceListenerLocal(IDeviceListenerSdk listener, boolean isActive) {
            this.isActive = isActive;
            this.listener = listener;
        }

        @Override
        public void onNodeOnline(NodeBasicInfo devInfo) {
            if (listener != null) {
                listener.onNodeOnline(devInfo);
            }
        }

        @Override
        public void onNodeOffline(NodeBasicInfo devInfo) {
            if (listener != null) {
                listener.onNodeOffline(devInfo);
            }
        }

        @Override
        public void onDeviceInfoReported(String networkId, DeviceInfoType type) {
            if (listener != null) {
                listener.onNodeInfoChanged(networkId, type);
            }
        }

        @Override
        public void onDeviceDataChanged(String networkId, DeviceInfoType type, int changedData) {
        }

        /**
         * Compares the wrapped listener only, as in DeviceChangeListenerLocal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof DeviceListenerLocal)) {
                return false;
            }
            DeviceListenerLocal otherObj = (DeviceListenerLocal) obj;
            return Objects.equals(this.listener, otherObj.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }

    /**
     * Adapts INodeStatusCallback to INodeDataCb. type is passed on as infoKey and state as reason.
     */
    public class INodeStateCallback extends INodeStatusCallback.Stub {
        public INodeDataCb listener;

        public INodeStateCallback(INodeDataCb listener) {
            this.listener = listener;
        }

        @Override
        public void onNodeStatusChanged(String devId, int type, int state) {
            if (listener != null) {
                listener.onNodeDataChanged(devId, type, state);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof INodeStateCallback)) {
                return false;
            }
            INodeStateCallback otherObj = (INodeStateCallback) obj;
            return Objects.equals(this.listener, otherObj.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }

    /**
     * Serves INodeStateCb through the IDeviceListener interface. Info reports are dropped, and
     * data changes are forwarded without their DeviceInfoType.
     */
    public class INodeStateCbListener extends IDeviceListener.Stub {
        public INodeStateCb listener;

        public INodeStateCbListener(INodeStateCb listener) {
            this.listener = listener;
        }

        @Override
        public void onNodeOnline(NodeBasicInfo devInfo) {
            if (listener != null) {
                listener.onNodeOnline(devInfo);
            }
        }

        @Override
        public void onNodeOffline(NodeBasicInfo devInfo) {
            if (listener != null) {
                listener.onNodeOffline(devInfo);
            }
        }

        @Override
        public void onDeviceInfoReported(String networkId, DeviceInfoType type) {}

        @Override
        public void onDeviceDataChanged(String networkId, DeviceInfoType type, int changedData) {
            if (listener != null) {
                // Only networkId and changedData reach the listener, as uuid and infoKey.
                listener.onNodeAttributeChanged(networkId, changedData);
            }
        }

        /**
         * Compares the wrapped listener only, so the map lookups in register and unregister match
         * on the caller's object.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof INodeStateCbListener)) {
                return false;
            }
            INodeStateCbListener otherObj = (INodeStateCbListener) obj;
            return Objects.equals(this.listener, otherObj.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }
}
