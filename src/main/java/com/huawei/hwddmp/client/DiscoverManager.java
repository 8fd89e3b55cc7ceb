/*
 * Wraps a bound connection to the nearby discovery service so that callers can advertise,
 * subscribe, publish and report devices through it. A caller first binds with bindDiscoverService
 * or bindDiscoverServiceAsUser. When the system delivers the binder, serviceConnection stores the
 * proxy in mDiscoverService and notifies the caller's callBack. Each operation method checks that
 * proxy and its own arguments, forwards the call to the matching remote method and turns a
 * RemoteException into -1. So -1 means a local rejection, a remote failure, or whatever failure
 * code the service itself returns.
 */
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
import com.huawei.hwddmp.discover.AdvertiseInfo;
import com.huawei.hwddmp.discover.CommonDeviceInfo;
import com.huawei.hwddmp.discover.IAdvertiseCallback;
import com.huawei.hwddmp.discover.IDiscoverService;
import com.huawei.hwddmp.discover.IDiscoveryCallback;
import com.huawei.hwddmp.discover.IPublishCallback;
import com.huawei.hwddmp.discover.PublishInfo;
import com.huawei.hwddmp.discover.SubscribeInfo;

import java.util.List;

public class DiscoverManager {
    public static final String LOG_TAG = "DiscoverManager";
    public static final int INVALID_ID = -1;
    public static final String DISCOVER_SERVICE_CLASS = "com.huawei.hwddmp.discover.DiscoverService";
    public static final String NEARBY_PACKAGE = "com.huawei.nearby";
    public Context mContext;
    public ServiceConnectionCallBack callBack;
    public IDiscoverService mDiscoverService = null;
    /**
     * One connection object is shared by both bind methods and by unbindDiscoverService, because
     * unbindService only recognises the exact instance that was passed to bindService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(LOG_TAG,"onServiceConnected: " + className);
            // asInterface turns the raw binder into an IDiscoverService proxy. Until this callback
            // has run, mDiscoverService is still null, so every operation method returns -1 at its
            // first check.
            mDiscoverService = IDiscoverService.Stub.asInterface(service);
            if (callBack != null) {
                callBack.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.i(LOG_TAG,"onServiceDisconnected: ");
            if (callBack != null) {
                callBack.onDisconnected();
            }
        }
    };

    /**
     * service 连接状态回调
     *
     */
    public interface ServiceConnectionCallBack {
        void onConnected();
        void onDisconnected();
    }

    /**
     * DiscoverManager构造函数
     *
     *
     * @param context the context
     * @param callBack the ServiceConnectionCallBack
     */
    public DiscoverManager(Context context, ServiceConnectionCallBack callBack) {
        // Nothing is bound here. The caller must still call one of the bind methods and wait for
        // onConnected before any operation can reach the service.
        mContext = context;
        this.callBack = callBack;
    }

    /**
     * bind the discover service
     */
    public void bindDiscoverService() {
        if (mContext == null) {
            Log.e(LOG_TAG,"bindDiscoverService: mContext is null");
            return;
        }
        Log.d(LOG_TAG,"bindDiscoverService: ");
        Intent intent = new Intent();
        // The intent names both the package and the service class explicitly, so it can resolve
        // only to that one service.
        intent.setComponent(new ComponentName(NEARBY_PACKAGE, DISCOVER_SERVICE_CLASS));
        // Binding is asynchronous and the boolean result is not checked. An operation called right
        // after this returns -1 until onServiceConnected has stored the proxy.
        mContext.bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * bind the discover service as user
     * @param user as user
     */
    public void bindDiscoverServiceAsUser(UserHandle user) {
        if (mContext == null) {
            Log.e(LOG_TAG,"bindDiscoverService: mContext is null");
            return;
        }
        Log.d(LOG_TAG,"bindDiscoverService: ");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(NEARBY_PACKAGE, DISCOVER_SERVICE_CLASS));

        // The binding goes through the same serviceConnection, so a successful bind for the given
        // user delivers the proxy through the same callback. The boolean result is only logged, so
        // the caller is not told if binding failed.
        if(ContextEx.bindServiceAsUser(mContext,intent,serviceConnection,Context.BIND_AUTO_CREATE, user))
        {
            Log.i(LOG_TAG,"bind ok");
        }
        else{
            Log.e(LOG_TAG,"bind failed");
        }
    }

    /**
     * unbind the discover service
     */
    public void unbindDiscoverService() {
        if (mContext == null) {
            Log.e(LOG_TAG,"unbindDiscoverService: mContext is null");
            return;
        }
        Log.i(LOG_TAG,"unbindDiscoverService: ");
        // unbindService throws IllegalArgumentException for a connection it does not hold, for
        // example after an unbind with no earlier bind or a second unbind. Catching it means a
        // repeated call only logs.
        try {
            mContext.unbindService(serviceConnection);
        }catch (IllegalArgumentException ex) {
            Log.e(LOG_TAG,"unbindDiscoverService: " + ex.getLocalizedMessage());
        }
    }
    /**
     * start advertise
     *
     *
     * @param serviceInfo the service information which need to advertise
     * @return ModuleID / HWDDMP_FAIL
     */
    public int startAdvertise(String serviceInfo, AdvertiseInfo advertiseInfo, IAdvertiseCallback adCallBack) {

        // The connection is checked before the arguments, so with no service even null arguments
        // return -1 without the input-error log.
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"startAdvertise: mDiscoverService is null");
            return -1;
        }

        if ((serviceInfo == null) || (advertiseInfo == null) || (adCallBack == null)) {
            Log.e(LOG_TAG,"startAdvertise: input error");
            return -1;
        }

        Log.i(LOG_TAG,"startAdvertise: "  + "moduleName: " + serviceInfo);
        int moduleId;
        try {
            // The remote return value is passed through unchanged. The same -1 is also used for
            // local failures, so callers cannot tell the two cases apart from the result alone.
            moduleId = mDiscoverService.startAdvertise(serviceInfo, advertiseInfo, adCallBack);
        } catch (RemoteException ex) {
            moduleId = -1;
            Log.e(LOG_TAG,"startAdvertise: " + ex.getMessage());
        }
        return moduleId;
    }

    /**
     * stop advertise
     *
     * @param serviceInfo the service information
     * @return HWDDMP_OK / HWDDMP_FAIL
     */
    public int stopAdvertise(String serviceInfo) {
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"stopAdvertise: mDiscoverService is null");
            return -1;
        }
        if (serviceInfo == null) {
            Log.e(LOG_TAG,"stopAdvertise: input error");
            return -1;
        }

        Log.i(LOG_TAG,"stopAdvertise: "  + "moduleName: " + serviceInfo);
        int ret;
        try {
            // The advertisement is identified only by the serviceInfo string, which should match
            // the one given to startAdvertise.
            ret = mDiscoverService.stopAdvertise(serviceInfo);
        } catch (RemoteException ex) {
            ret = -1;
            Log.e(LOG_TAG,"stopAdvertise: " + ex.getMessage());
        }
        return ret;
    }

    /**
     * start discovery
     *
     * @param serviceInfo the service information
     * @param advertiseInfo the SubscribeInfo
     * @param adCallBack the IDiscoveryCallback
     * @return ModuleID / HWDDMP_FAIL
     */
    public int startDiscovery(String serviceInfo, SubscribeInfo advertiseInfo, IDiscoveryCallback adCallBack) {
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"startDiscovery: mDiscoverService is null");
            return -1;
        }

        if (serviceInfo == null || advertiseInfo == null || adCallBack == null) {
            Log.e(LOG_TAG,"startDiscovery: input error");
            return -1;
        }
        // The subscribe id is read here only for the log line; the whole SubscribeInfo object is
        // what is sent to the service.
        Log.i(LOG_TAG,"startDiscovery: " + "moduleName: " + serviceInfo + " subscribeId: " +
            advertiseInfo.getSubscribeId());
        int moduleId;
        try {
            // startDiscovery maps to the service's startSubscribe, and stopDiscovery maps to
            // stopSubscribe.
            moduleId = mDiscoverService.startSubscribe(serviceInfo, advertiseInfo, adCallBack);
        } catch (RemoteException ex) {
            moduleId = -1;
            Log.e(LOG_TAG,"startDiscovery: " + ex.getMessage());
        }
        return moduleId;
    }

    /**
     * stop discovery
     *
     * @param serviceInfo the service information
     * @param subscribeId the SubscribeId
     * @return HWDDMP_OK / HWDDMP_FAIL
     */
    public int stopDiscovery(String serviceInfo, int subscribeId) {
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"stopDiscovery: mDiscoverService is null");
            return -1;
        }

        if (serviceInfo == null) {
            Log.e(LOG_TAG,"stopDiscovery: input error");
            return -1;
        }
        Log.i(LOG_TAG,"stopDiscovery: " + "moduleName: " + serviceInfo
            + " subscribeId: " + subscribeId);
        int ret;
        try {
            // Stopping needs the serviceInfo string together with the subscribe id that was set in
            // the SubscribeInfo passed to startDiscovery. A subscribeId of any value is forwarded
            // without a local check.
            ret = mDiscoverService.stopSubscribe(serviceInfo, subscribeId);
        } catch (RemoteException ex) {
            ret = -1;
            Log.e(LOG_TAG,"stopDiscovery: " + ex.getMessage());
        }
        return ret;
    }

    /**
     * publish service on Nearby
     *
     *
     * @param serviceInfo the service information
     * @param info  PublishInfo
     * @param iPublishCallback  IPublishCallback
     * @return ModuleID / HWDDMP_FAIL
     */
    public int publishService(String serviceInfo, PublishInfo info, IPublishCallback iPublishCallback) {
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"publishService: mDiscoverService is null");
            return -1;
        }

        if (serviceInfo == null || info == null || iPublishCallback == null) {
            Log.e(LOG_TAG,"publishService: input error");
            return -1;
        }
        Log.i(LOG_TAG,"publishService: " + "moduleName: " + serviceInfo
                + " publishId: " + info.getPublishId());
        int moduleId;
        try {
            // publishService maps to the service's startPublish. As with the other start calls,
            // whatever id or code the service returns is handed back as the result.
            moduleId = mDiscoverService.startPublish(serviceInfo, info, iPublishCallback);
        } catch (RemoteException ex) {
            moduleId = -1;
            Log.e(LOG_TAG,"publishService: " + ex.getMessage());
        }
        return moduleId;
    }

    /**
     * stop published information
     *
     *
     * @param serviceInfo the service information
     * @param publishId the PublishId
     * @return HWDDMP_OK / HWDDMP_FAIL
     */
    public int unpublishService(String serviceInfo, int publishId) {
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"unpublishService: mDiscoverService is null");
            return -1;
        }

        if (serviceInfo == null) {
            Log.e(LOG_TAG,"unpublishService: input error");
            return -1;
        }
        Log.i(LOG_TAG,"unpublishService: " + "moduleName: " + serviceInfo
            + " publishId: " + publishId);
        int ret;
        try {
            // An unpublish is identified by the serviceInfo string together with the publish id
            // taken from the PublishInfo used when publishing. The id is not checked locally.
            ret = mDiscoverService.stopPublish(serviceInfo, publishId);
        } catch (RemoteException ex) {
            ret = -1;
            Log.e(LOG_TAG,"unpublishService: " + ex.getMessage());
        }
        return ret;
    }

    /**
     * set common devices information
     * Function: set PeerId value of devices
     * Note: need to call this Function before publish
     *
     *
     * @param infoCommon the vector of CommonDeviceInfo that save the devices information
     */
    public void setCommonDeviceInfo(List<CommonDeviceInfo> infoCommon) {
        // The javadoc asks for this call to come before publishing, but nothing here enforces that
        // order. Without a connection the call simply returns.
        if (mDiscoverService == null) {
            Log.e(LOG_TAG,"setCommonDeviceInfo: mDiscoverService is null");
            return;
        }

        // Only a null list is rejected. An empty list, or one that contains null entries, is
        // forwarded to the service as it is.
        if (infoCommon == null) {
            Log.e(LOG_TAG,"setCommonDeviceInfo: infoCommon is null");
            return;
        }
        Log.i(LOG_TAG,"setCommonDeviceInfo: ");
        try {
            // The method returns void, so a RemoteException shows up only in the log and the
            // caller gets no sign that reporting failed.
            mDiscoverService.reportDevices(infoCommon);
        } catch (RemoteException ex) {
            Log.e(LOG_TAG,"publishService: " + ex.getMessage());
        }
    }
}
