/*
 * Binds to an account service in the package that HMSPackageManager names and, once it connects,
 * asks the remote ICloudAccount to register the stored intent with the stored priority and flag.
 * The outcome is sent to the callback. Calls run in a fixed order: bindInnerService starts the
 * bind, onServiceConnected wraps the binder and runs setLogout, and setLogout unbinds on each
 * path. The binder is shared through mCloudAccount and cleared on disconnect.
 */
package com.huawei.cloudservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountSetLogoutIntentCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;

public class CloudAccountService implements ServiceConnection {
    /**
     * The result setLogoutIntent2 must return for the callback to receive true.
     */
    private static final int AIDL_BINDER_SUCCESS = 2;
    public static final String LOGOUT_INTENT_ACTION = "com.huawei.hwid.ICloudService";
    private static final String TAG = "CloudAccountService";
    private AccountSetLogoutIntentCallback callback;
    private final int flag;
    private ICloudAccount mCloudAccount = null;
    private final Context mContext;
    private final Intent mServiceIntent;
    private final int priority;

    /**
     * Only stores its inputs; nothing is bound until bindInnerService is called. The callback may
     * be null, in which case every report is skipped.
     */
    public CloudAccountService(Context context, Intent intent, int priority, int flag, AccountSetLogoutIntentCallback accountSetLogoutIntentCallback) {
        this.mContext = context;
        this.mServiceIntent = intent;
        this.priority = priority;
        this.flag = flag;
        this.callback = accountSetLogoutIntentCallback;
    }

    /**
     * Checks the login state before touching the remote service, so a logged-out user gets false
     * without any remote call. A null binder or a RemoteException also reports false.
     */
    private void setLogout(int priority, int flag) {
        if (!AccountPreferences.y(BaseCommonContext.a()).D()) {
            // This early return happens before the try block, so the finally clause would not run
            // here; the unbind must be done explicitly.
            this.mContext.unbindService(this);
            LogC.k(TAG, "setLogout is not Login");
            AccountSetLogoutIntentCallback accountSetLogoutIntentCallback = this.callback;
            if (accountSetLogoutIntentCallback != null) {
                accountSetLogoutIntentCallback.onSuccess(false);
                return;
            }
            return;
        }
        try {
            ICloudAccount iCloudAccount = this.mCloudAccount;
            if (iCloudAccount != null) {
                // Passes the intent given to the constructor, not the one built in
                // bindInnerService.
                int logoutIntent2 = iCloudAccount.setLogoutIntent2(this.mServiceIntent, priority, flag);
                StringBuilder sb = new StringBuilder();
                sb.append("success :  ");
                sb.append(logoutIntent2);
                LogC.k(TAG, sb.toString());
                AccountSetLogoutIntentCallback accountSetLogoutIntentCallback2 = this.callback;
                if (accountSetLogoutIntentCallback2 != null) {
                    // Success is reported only when the remote call returns AIDL_BINDER_SUCCESS; any
                    // other result reports false.
                    accountSetLogoutIntentCallback2.onSuccess(logoutIntent2 == AIDL_BINDER_SUCCESS);
                    return;
                }
                return;
            }
            LogC.k(TAG, "mCloudAccount is null");
            AccountSetLogoutIntentCallback accountSetLogoutIntentCallback3 = this.callback;
            if (accountSetLogoutIntentCallback3 != null) {
                accountSetLogoutIntentCallback3.onSuccess(false);
            }
        } catch (RemoteException unused) {
            LogC.k(TAG, "setLogout RemoteException");
            AccountSetLogoutIntentCallback accountSetLogoutIntentCallback4 = this.callback;
            if (accountSetLogoutIntentCallback4 != null) {
                accountSetLogoutIntentCallback4.onSuccess(false);
            }
        } finally {
            // Releases the connection after every attempt, so onServiceConnected will not fire
            // again and a further attempt needs another bindInnerService call.
            this.mContext.unbindService(this);
        }
    }

    public void bindInnerService() {
        Intent intent = new Intent();
        // The target package comes from HMSPackageManager and the action from
        // LOGOUT_INTENT_ACTION.
        intent.setPackage(HMSPackageManager.getInstance(this.mContext).getHMSPackageName());
        intent.setAction(LOGOUT_INTENT_ACTION);
        // The callback fires only from onServiceConnected, so nothing is reported until the bind
        // connects.
        this.mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        LogC.k(TAG, "bindInnerService");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Stored before setLogout runs because setLogout reads the field rather than taking the
        // binder as a parameter.
        this.mCloudAccount = ICloudAccount.Stub.asInterface(iBinder);
        LogC.k(TAG, "onServiceConnected");
        setLogout(this.priority, this.flag);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing the field makes a later setLogout take its null branch and report false.
        this.mCloudAccount = null;
        LogC.k(TAG, "onServiceDisconnected");
    }
}
