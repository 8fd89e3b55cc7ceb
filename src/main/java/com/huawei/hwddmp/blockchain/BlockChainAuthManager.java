package com.huawei.hwddmp.blockchain;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hwddmp.servicebus.IAuthListener;
import com.huawei.hwddmp.servicebus.IDataBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * BlockChainAuthManager in dataBus
 * interact with Blockchain
 *
 */
public class BlockChainAuthManager {
    /**
     * Binds to the data bus service by action and package, or looks up its binder by name, and
     * forwards auth listener registration and auth data to it.
     */
    public static final String LOG_TAG = "BlockChainAuthManager";

    public static final String DATA_BUS_SERVICE_NAME = "DdmpDataBusService";

    public static final String DATA_BUS_ACTION = "com.huawei.hwddmp.servicebus.DataBusService";

    public IDataBus dataBus;

    public Context context; // remember to release the context

    public ServiceBindListener bindListener;

    public ServiceConnection serviceConnection;

    public boolean bound = false;

    public IAuthListener authListener;

    private IBinder linkedBinder;

    public interface ServiceBindListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Construction
     *
     * @param context  the context
     * @param listener the service bind listener
     */
    public BlockChainAuthManager(Context context, ServiceBindListener listener) {
        this.context = context;
        dataBus = null;
        this.bindListener = listener;
        authListener = null;
        // Built once here so that bindService and unbindService get the same connection object;
        // unbindService needs the instance that was bound.
        serviceConnection = createServiceConnection();
    }

    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(LOG_TAG, DATA_BUS_SERVICE_NAME + " connected");
                dataBus = IDataBus.Stub.asInterface(service);
                if (bindListener != null) {
                    bindListener.onConnected();
                }

                // bound is already set by bindBusService; it is set again here.
                bound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(LOG_TAG, DATA_BUS_SERVICE_NAME + " disconnected");
                dataBus = null;
                if (bindListener != null) {
                    bindListener.onDisconnected();
                }
            }
        };
    }

    /**
     * Returns null, never throws, when reflection on the hidden ServiceManager fails or the result
     * is not an IBinder.
     */
    public static IBinder getServiceBinder(String serviceName) {
        IBinder tempBinder = null;
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Object obj = getService.invoke(serviceManagerClass.newInstance(), serviceName);
            if (obj instanceof IBinder) {
                tempBinder = (IBinder) obj;
            }
        } catch (InstantiationException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(LOG_TAG, "failed to reflect " + serviceName + " service from ServiceManager, reason: " +
                    e.getMessage());
        }

        if (tempBinder == null) {
            Log.e(LOG_TAG, "Can not find " + serviceName + " from ServiceManager");
        }

        return tempBinder;
    }

    /**
     * bind the data bus services
     */
    public void bindBusService() {
        final Intent intent = new Intent(DATA_BUS_ACTION);
        // Setting the package makes the intent explicit; newer Android releases reject implicit
        // service intents.
        intent.setPackage("com.huawei.nearby");

        if (context != null) {
            // The return value is ignored; dataBus is set later and asynchronously, in
            // onServiceConnected.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        } else {
            Log.e(LOG_TAG, "bindBusService: bad context");
        }
    }

    /**
     * connect to the data bus
     *
     * @return ture if success otherwise false
     */
    public boolean connectDataBus() {
        final String name = "DdmpDataBusService";
        // Reuses the proxy from bindBusService if present, otherwise looks the binder up by name.
        // asInterface of a null binder yields null, which the second check catches.
        if (!isDataBusReady()) {
            dataBus = IDataBus.Stub.asInterface(getServiceBinder(name));
            if (!isDataBusReady()) {
                Log.e(LOG_TAG, "Failed to get databus service " + name);
                return false;
            }
        }

        // When the data bus binder dies, reset the data bus.
        final IBinder binder = dataBus.asBinder();
        if (binder == linkedBinder) {
            return true;
        }
        try {
            // A death recipient is registered once per binder.
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Log.i(LOG_TAG, "the block chain auth manager is died");
                    resetDataBus();
                }
            }, 0);
            linkedBinder = binder;
        } catch (RemoteException ex) {
            Log.e(LOG_TAG, "Failed to link to death");
            // linkToDeath throws RemoteException when the binder is already dead, so the stale
            // proxy is dropped.
            resetDataBus();
            return false;
        }

        return true;
    }

    /**
     * reset the data bus when the callback is died
     */
    public void resetDataBus() {
        // Only clears the proxy; bound and authListener keep their values.
        if (isDataBusReady()) {
            // just clear the variable
            dataBus = null;
        }
    }

    /**
     * register auth listener
     *
     * @param listener auth listener
     * @return the result code of the data bus, -1 on failure
     */
    public int registerAuthListener(IAuthListener listener) {
        // Also fails when dataBus is null, so registration needs a prior connect or bind.
        final IDataBus bus = dataBus;
        if (!checkListener(listener) || bus == null) {
            return -1;
        }

        int ret = -1;
        try {
            ret = bus.registerAuthListener(listener);
            // Only 0 counts as success. A later successful registration overwrites the field, so
            // only the latest listener can be unregistered here.
            if (ret == 0) {
                authListener = listener;
            }
        } catch (RemoteException ex) {
            Log.e(LOG_TAG, "RemoteException: failed to register the block chain listener");
        }

        return ret;
    }

    /**
     * unregister auth listener
     *
     * @param listener auth listener
     * @return the result code of the data bus, -1 on failure
     */
    public int unregisterAuthListener(IAuthListener listener) {
        final IDataBus bus = dataBus;
        if (!checkListener(listener) || bus == null) {
            return -1;
        }

        // Reference comparison; an equal but different listener object is refused.
        if (listener != authListener) {
            Log.e(LOG_TAG, "unregisterAuthListener: not the registered listener");
            return -1;
        }

        int ret = -1;
        try {
            ret = bus.unregisterAuthListener(listener);
            if (ret == 0) {
                authListener = null;
            }
        } catch (RemoteException ex) {
            Log.e(LOG_TAG, "RemoteException: failed to unregister the block chain listener");
        }

        return ret;
    }

    /**
     * try to send block chain data to the auth manager through the data bus
     *
     * @param destId block chain device id
     * @param data   data need to be auth
     * @return the result code of the data bus, -1 on failure
     */
    public int sendAuthData(String destId, byte[] data) {
        // Empty data is refused as well as null.
        if (destId == null || data == null || data.length == 0) {
            Log.e(LOG_TAG, "sendAuthData: bad params");
            return -1;
        }

        final IDataBus bus = dataBus;
        if (bus == null) {
            Log.e(LOG_TAG, "data bus is not ready");
            return -1;
        }

        int ret = -1;
        try {
            ret = bus.sendModuleData(destId, 4, data); // auth bus id
        } catch (RemoteException ex) {
            Log.e(LOG_TAG, "RemoteException: send data failed");
        }

        return ret;
    }

    /**
     * unbind the data bus service
     */
    public void unbindBusService() {
        // The proxy is cleared even when nothing is bound.
        resetDataBus();
        if (bound) {
            if (context != null) {
                context.unbindService(serviceConnection);
                bound = false;
                return;
            }
        }
        // Reached when not bound or when context is null.
        Log.e(LOG_TAG, "unbindBusService: bad context");
    }

    public final boolean isDataBusReady() {
        if (dataBus == null) {
            Log.e(LOG_TAG, "data bus is not ready");
            return false;
        }

        return true;
    }

    public final boolean checkListener(IAuthListener listener) {
        if (listener == null) {
            Log.e(LOG_TAG, "listener is null");
            return false;
        }

        if (!isDataBusReady()) {
            return false;
        }

        return true;
    }
}
