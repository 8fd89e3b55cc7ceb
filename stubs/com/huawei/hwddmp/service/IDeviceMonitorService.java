package com.huawei.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.BasicInfo;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternalList;
import com.huawei.hwddmp.deviceinfo.GearMode;
import com.huawei.hwddmp.deviceinfo.IJoinLNNCallback;
import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfoList;
import com.huawei.hwddmp.deviceinfo.PeripheralList;
import com.huawei.hwddmp.deviceinfo.VerifyCallback;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.discover.ConnectInfo;
import com.huawei.hwddmp.discover.DeviceInfo;

import java.util.List;

/**
 * The device monitor service of the system, as DeviceManager binds it. The service lives in
 * another process of the device and is not part of the app: asInterface hands on an object only
 * when the binder is one of this process, else null, which DeviceManager treats as not bound.
 */
public interface IDeviceMonitorService extends IInterface {
    String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceMonitorService";

    void registerListener(IDeviceChangeListener listener) throws RemoteException;

    void registerChangeListener(IDeviceChangeListener listener) throws RemoteException;

    void unregisterListener(IDeviceChangeListener listener) throws RemoteException;

    void unregisterChangeListener(IDeviceChangeListener listener) throws RemoteException;

    boolean isPackageEnabled(String pkgName) throws RemoteException;

    void setPackageEnabled(String pkgName, boolean on) throws RemoteException;

    void setWakeLock(boolean isWake) throws RemoteException;

    void setDiscoveryEnabled(boolean isEnable) throws RemoteException;

    DeviceInfoExternalList getDeviceList() throws RemoteException;

    DeviceInfoExternalList getOnlineDeviceList() throws RemoteException;

    DeviceInfoExternal getLocalDeviceInfo() throws RemoteException;

    String getDeviceProperty(String nodeId) throws RemoteException;

    String getNodeInfo(String nodeId) throws RemoteException;

    String getVersion() throws RemoteException;

    String queryNodeInfo(String nodeId, String filter) throws RemoteException;

    NodeBasicInfo getNodeBasicInfo(String nodeId) throws RemoteException;

    String getDeviceAddress(String nodeId) throws RemoteException;

    PeripheralList getPeripherals(String type) throws RemoteException;

    NodeBasicInfoList getNodeList() throws RemoteException;

    boolean isDeviceListenerRegistered(IDeviceListener listener) throws RemoteException;

    void registerDeviceListener(IDeviceListener listener) throws RemoteException;

    void unregisterDeviceListener(IDeviceListener listener) throws RemoteException;

    void removeDeviceListener(IDeviceListener listener) throws RemoteException;

    void joinLnn(String pkgName, ConnectAddr addr, String extInfo, IJoinLNNCallback callback) throws RemoteException;

    void setIpAddress(String ip, int port) throws RemoteException;

    void connectAddress(ConnectAddr addr, String extInfo) throws RemoteException;

    void disconnectDevice(ConnectAddr addr) throws RemoteException;

    void verifyDevice(String moduleName, DeviceInfo deviceInfo, VerifyCallback callback) throws RemoteException;

    int getDeviceCount() throws RemoteException;

    boolean hasPermission(int type, int data) throws RemoteException;

    void connectDeviceById(String pkgName, int requestId, String mac, IConnectCallback callback) throws RemoteException;

    void setScanMode(int mode, long timeout) throws RemoteException;

    void setPolicy(int policy, long timeout) throws RemoteException;

    void setGearMode(String pkgName, String callerId, String networkId, GearMode mode) throws RemoteException;

    void refreshLnn(String pkgName, int refreshId, int mode, String refreshParam, IRefreshLnn2Callback cb) throws RemoteException;

    String connectWithBypass(String udid, String name, String type, ConnectAddr addr, String bypassInfo) throws RemoteException;

    void disconnectNode(String nodeId) throws RemoteException;

    void connectDevice(String pkgName, ConnectInfo connectInfo) throws RemoteException;

    void connectWithInfo(String pkgName, int requestId, ConnectInfo connectInfo, IConnectCallback callback) throws RemoteException;

    String getDeviceByMac(String mac) throws RemoteException;

    String getDeviceKey(String deviceId) throws RemoteException;

    NodeBasicInfo getLocalNodeInfo() throws RemoteException;

    BasicInfo getLocalBasicInfo() throws RemoteException;

    BasicInfo getBasicInfo(String nodeId) throws RemoteException;

    List<BasicInfo> getBasicInfoByType(int groupType) throws RemoteException;

    List<BasicInfo> getBasicInfoList() throws RemoteException;

    List<MetaNodeInfoExternal> getMetaNodeList() throws RemoteException;

    int getDeviceStatus(String deviceId) throws RemoteException;

    float getChannelQuality(int channel) throws RemoteException;

    String getDeviceName(String deviceId) throws RemoteException;

    int[] getChannelIds() throws RemoteException;

    String getNodeAttribute(String nodeId, String key) throws RemoteException;

    boolean registerNodeStatusCallback(INodeStatusCallback callback) throws RemoteException;

    void unregisterNodeStatusCallback(INodeStatusCallback callback) throws RemoteException;

    void connectDeviceWithCallback(String pkgName, int requestId, DeviceInfo deviceInfo, IConnectCallback callback) throws RemoteException;

    int syncDevice(String deviceId, boolean sync) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceMonitorService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDeviceMonitorService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceMonitorService ? (IDeviceMonitorService) local : null;
        }
    }
}
