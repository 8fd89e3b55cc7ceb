/*
 * Asks a service in another package to refresh by binding to it, calling its one refresh method
 * once connected, and then unbinding. refreshCard only starts the bind, through the application
 * context, with a new Connection for each call. The refresh call and the unbind both happen later,
 * in that connection's callback. The connected proxy is kept in the singleton's shared service
 * field, which the disconnect callback clears.
 */
package com.huawei.wallet.facard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class FaCardRefreshOperator {
    public static final String TAG = FaCardRefreshOperator.class.getSimpleName();
    public static final String PACKAGE_NAME = "com.huawei.wallet.facard";
    public static final String SERVICE_CLASS_NAME = "com.huawei.wallet.facard.RefreshServiceAbilityShellService";
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    public static volatile FaCardRefreshOperator instance = null;
    /**
     * Last connected proxy: written on connect and set to null on disconnect, so it can be null at
     * any time.
     */
    public IFaCardIdl service;

    public static FaCardRefreshOperator getInstance() {
        if (instance == null) {
            synchronized (FaCardRefreshOperator.class) {
                if (instance == null) {
                    instance = new FaCardRefreshOperator();
                }
            }
        }
        return instance;
    }

    public void refreshCard(Context context) {
        // The bind is skipped only when both checks fail: the system check returns false and the
        // target package is not installed.
        if (!SystemUtil.isHarmonyOs() && !PackageUtil.isAppInstalled(context, PACKAGE_NAME)) {
            LogC.info(TAG, "reFreshCard: not harmony OS");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_NAME, SERVICE_CLASS_NAME);
        // BIND_AUTO_CREATE starts the remote service if it is not running. The result of
        // bindService is not checked, so a failed bind means refresh is never called.
        context.getApplicationContext().bindService(intent, new Connection(), Context.BIND_AUTO_CREATE);
    }

    // Triggers a single refresh on the remote service and unbinds right after.
    public class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogC.info(FaCardRefreshOperator.TAG, "onServiceConnected: start");
            // asInterface gives a Proxy for a binder from another process, or the local object
            // when the binder is a local IFaCardIdl.
            FaCardRefreshOperator.this.service = IFaCardIdl.Stub.asInterface(iBinder);
            try {
                FaCardRefreshOperator.this.service.refresh();
            } catch (RemoteException e) {
                LogC.debug(FaCardRefreshOperator.TAG, "onServiceConnected: RemoteException ");
            } catch (Exception e) {
                LogC.debug(FaCardRefreshOperator.TAG, "onServiceConnected: error ");
            } finally {
                // Unbinding happens once refresh has been attempted, whether or not it threw.
                try {
                    BaseCommonContext.getContext().unbindService(this);
                    LogC.info(FaCardRefreshOperator.TAG, "onServiceConnected: unbindService");
                } catch (Exception e) {
                    LogC.debug(FaCardRefreshOperator.TAG, "onServiceConnected: error ");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogC.info(FaCardRefreshOperator.TAG, "onServiceDisconnected: start");
            FaCardRefreshOperator.this.service = null;
        }
    }
}
