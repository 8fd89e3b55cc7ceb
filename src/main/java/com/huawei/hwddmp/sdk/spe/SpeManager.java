/*
 * Manages a bound connection to a service found by intent action within one target package, and
 * forwards remote-service requests to it over ISpeService. Callers construct it with a context and
 * listener, may change the package, then bind and wait for onConnected before sending requests.
 * serviceConnection fills remoteService on connect and clears it on disconnect. Every request
 * method does nothing while remoteService is null, and remote failures are caught and logged,
 * never rethrown.
 */
package com.huawei.hwddmp.sdk.spe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;
import com.huawei.hwddmp.service.IBinderCallback;
import com.huawei.hwddmp.service.ISpeService;

public class SpeManager {
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.service.ServiceProcessEngineService";

    public static final String NEARBY_PACKAGE = "com.huawei.nearby";

    /**
     * Used for binding and unbinding. When it is null, bindSpeService and unbindSpeService return
     * at once and bindSpeServiceAsUser returns false.
     */
    public Context context;

    public ServiceConnectionListener listener;

    /**
     * Set only in serviceConnection.onServiceConnected and reset to null on disconnect or explicit
     * unbind. Each request method checks it before calling.
     */
    public ISpeService remoteService;

    /**
     * Package that the bind intent is restricted to. It starts as NEARBY_PACKAGE, and a later
     * setPackageName only affects binds made after it.
     */
    public String packageName;

    public static final String TAG = "SPE-SpeManager";

    public SpeManager(Context context, ServiceConnectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.packageName = NEARBY_PACKAGE;
    }

    public interface ServiceConnectionListener {
        void onDisconnected();

        void onConnected();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The bind is asynchronous with BIND_AUTO_CREATE, so this returns before any connection exists
     * and remoteService stays null until onServiceConnected runs.
     */
    public void bindSpeService() {
        Log.e(TAG, "call bindSpeService,context=" + context + ",package=" + packageName);
        if (null == context || null == packageName) {
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(packageName);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindSpeService() {
        if (null == context || null == packageName) {
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(packageName);
        // unbindService matches on the same serviceConnection object used to bind. An explicit
        // unbind does not call onServiceDisconnected, so remoteService is cleared here.
        context.unbindService(serviceConnection);
        remoteService = null;
    }

    /**
     * Passes callback to the connected service unchanged. If no connection exists yet, nothing is
     * sent and the callback is never handed over.
     */
    public void bindRemoteService(String deviceId, String serviceName, IBinderCallback callback) {
        if (remoteService != null) {
            try {
                remoteService.requestService(deviceId, serviceName, callback);
            } catch (RemoteException e) {
                Log.e(TAG, "bindRemoteService err " + e.getMessage());
            }
        }
    }

    /**
     * Same pattern as bindRemoteService, but also names the peer package and uses
     * connectPeerService.
     */
    public void bindRemoteServiceWithPeer(String deviceId, String peerPkgName, String serviceName,
            IBinderCallback callback) {
        if (remoteService != null) {
            try {
                remoteService.connectPeerService(deviceId, peerPkgName, serviceName, callback);
            } catch (RemoteException e) {
                Log.e(TAG, "bindRemoteService err " + e.getMessage());
            }
        }
    }

    public void unbindRemoteService(String deviceId, String serviceName, String connectionId) {
        if (remoteService != null) {
            try {
                remoteService.closeConnection(deviceId, serviceName, connectionId);
            } catch (RemoteException e) {
                Log.e(TAG, "unbindRemoteService err " + e.getMessage());
            }
        }
    }

    public void stopRemoteService(String serviceName) {
        if (remoteService != null) {
            try {
                remoteService.removeService(serviceName);
            } catch (RemoteException e) {
                Log.e(TAG, "bindRemoteService err " + e.getMessage());
            }
        }
    }

    /**
     * One instance per manager, because unbindService must receive the same object that was used
     * to bind. onServiceConnected wraps the binder with ISpeService.Stub.asInterface before
     * notifying the listener.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = ISpeService.Stub.asInterface(service);
            if (listener != null) {
                listener.onConnected();
            }
        }
    };

    /**
     * Binds for the given user through ContextEx. Unlike bindSpeService, it returns false on any
     * null input and otherwise returns the bind result.
     */
    public boolean bindSpeServiceAsUser(UserHandle user) {
        Log.e(TAG, "call bindSpeService, context=" + context + ", package=" + packageName);
        if (null == context || null == packageName || user == null) {
            Log.e(TAG, "invalid input");
            return false;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(packageName);
        return ContextEx.bindServiceAsUser(context, intent, serviceConnection, Context.BIND_AUTO_CREATE, user);
    }
}
