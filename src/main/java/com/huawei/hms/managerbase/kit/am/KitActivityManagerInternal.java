/*
 * Forwards each kit activity-manager call to a remote IKamsManager proxy that the constructor
 * builds once from the binder it is given. Each override makes one call on that proxy inside a try
 * block that catches any Exception, logs it under the kam_internal tag, and then falls back
 * instead of throwing. The fallback is null for object results, false for the boolean check, -1
 * for the two kill calls, -8 for the kit-info notification and an empty string for the app-id
 * query; void calls just return. The proxy field is the only state, so once the object is built
 * its methods may be called in any order.
 */
package com.huawei.hms.managerbase.kit.am;

import android.app.ContentProviderHolder;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwksdk.core.IKamsManager;
import com.huawei.hms.fwksdk.core.IKitContainerServiceManager;
import com.huawei.hms.fwksdk.provider.HContentProviderHolder;

import java.util.List;

/**
 * Callers learn of failures only through return values and the log. No RemoteException reaches
 * them, even from the methods that declare it, because every remote call sits inside a catch of
 * Exception.
 */
public class KitActivityManagerInternal extends KitActivityManager {
    private static final String TAG = "kam_internal";

    /**
     * Stays null when the constructor got a null binder. Every method then throws a
     * NullPointerException on this field, which its catch block logs before it returns the
     * fallback, so such an instance acts as if every remote call failed.
     */
    private IKamsManager kamsManager = null;

    public KitActivityManagerInternal(IBinder iBinder) {
        if (iBinder == null) {
            Logger.e(TAG, " init binder is null");
            return;
        }

        // asInterface returns the local implementation when the binder lives in this process;
        // otherwise it returns a proxy that marshals each call across processes.
        kamsManager = IKamsManager.Stub.asInterface(iBinder);
    }

    @Override
    public IBinder asBinder() {
        // Exposes no binder of its own; the remote object is reachable only through kamsManager.
        return null;
    }

    @Override
    public void dispatchInnerBroadcast(String pkgName, Intent intent) {
        try {
            // Fire-and-forget: a failed dispatch is only logged, so the caller cannot tell whether
            // the package received the intent.
            kamsManager.dispatchInnerBroadcast(pkgName, intent);
        } catch (Exception e) {
            Logger.e(TAG, " dispatchInnerBroadcast exception: " + e.getMessage());
        }
    }

    @Override
    public String dump() {
        try {
            return kamsManager.dump();
        } catch (Exception e) {
            Logger.e(TAG, " dump exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public Intent getActivityComponent(ComponentName componentName, int flags, String sessionId) {
        try {
            // A null result means either that the service returned null or that the call failed;
            // the two cases cannot be told apart here, and the same holds for every null-returning
            // method below.
            return kamsManager.getActivityComponent(componentName, flags, sessionId);
        } catch (Exception e) {
            Logger.e(TAG, " getActivityComponent exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public Intent getActivityIntent(Intent intent) {
        try {
            return kamsManager.getActivityIntent(intent);
        } catch (Exception e) {
            Logger.e(TAG, " getActivityIntent exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public ContentProviderHolder getContentProvider(ProviderInfo providerInfo) {
        try {
            // Returns the platform ContentProviderHolder, while getContentProviderBeforeO returns
            // the framework's HContentProviderHolder. The caller chooses which of the two lookups
            // to use.
            return kamsManager.getContentProvider(providerInfo);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    public HContentProviderHolder getContentProviderBeforeO(ProviderInfo providerInfo) throws RemoteException {
        // Although the method declares RemoteException, the catch below absorbs it, so a failed
        // binder call yields null rather than an exception.
        try {
            return kamsManager.getContentProviderBeforeO(providerInfo);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    public Bundle getExplicitStubInfo(Intent componentName) {
        try {
            return kamsManager.getExplicitStubInfo(componentName);
        } catch (Exception e) {
            Logger.e(TAG, " getExplicitStubInfo exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public Intent getIntent(Intent intent) {
        try {
            return kamsManager.getIntent(intent);
        } catch (Exception e) {
            Logger.e(TAG, " getIntent exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public IKitContainerServiceManager getKcsForAIDLRequest(String pkgName) {
        try {
            return kamsManager.getKcsForAIDLRequest(pkgName);
        } catch (Exception e) {
            Logger.e(TAG, " getKcsForAIDLRequest exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    public List<ComponentName> getKitCompFromStub(ComponentName componentName, int flags) {
        try {
            return kamsManager.getKitCompFromStub(componentName, flags);
        } catch (Exception e) {
            Logger.e(TAG, " getKitCompFromStub exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public ComponentName getKitComponentFromExplicit(String shortClsName) {
        try {
            return kamsManager.getKitComponentFromExplicit(shortClsName);
        } catch (Exception e) {
            Logger.e(TAG, " getKitComponentFromExplicit exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public String getProcessNameByKitName(String kitName) {
        try {
            return kamsManager.getProcessNameByKitName(kitName);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public List<String> getRunningKitsFromProcess(String processName) {
        try {
            return kamsManager.getRunningKitsFromProcess(processName);
        } catch (Exception e) {
            Logger.e(TAG, " getRunningKitsFromProcess exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public PackageInfo getSECPreLoadPackageInfo(String processName) throws RemoteException {
        // Any RemoteException is caught here as well, so the declared throws clause never comes
        // into play from this call.
        try {
            return kamsManager.getSECPreLoadPackageInfo(processName);
        } catch (Exception e) {
            Logger.e(TAG, " getSECPreLoadPackageInfo exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public Intent getServiceComponent(Intent intent) {
        try {
            return kamsManager.getServiceComponent(intent);
        } catch (Exception e) {
            Logger.e(TAG, " getServiceComponent exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public Intent getServiceIntent(Intent intent) {
        try {
            return kamsManager.getServiceIntent(intent);
        } catch (Exception e) {
            Logger.e(TAG, " getServiceIntent exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public List<String> getShouldBeKilledProcessesByPackageNames(List<String> pkgList) {
        try {
            return kamsManager.getShouldBeKilledProcessesByPackageNames(pkgList);
        } catch (Exception e) {
            Logger.e(TAG, " getNeedKilledProcessesByPackageName exception: " + e.getMessage());
        }

        return null;
    }

    @Override
    public void handleApplicationWtf(String tag, Bundle crashInfo) {
        try {
            kamsManager.handleApplicationWtf(tag, crashInfo);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }
    }

    @Override
    public boolean isKitComponent(ComponentName kamsComponentName) {
        try {
            // false comes back both for a component the service rejects and for a failed call. A
            // false answer alone therefore does not show that the component is not a kit
            // component.
            return kamsManager.isKitComponent(kamsComponentName);
        } catch (Exception e) {
            Logger.e(TAG, " isKitComponent exception: " + e.getMessage());
        }

        return false;
    }

    @Override
    public int killAllProcesses() {
        try {
            // -1 is used only when the remote call fails; any other value comes straight from the
            // service.
            return kamsManager.killAllProcesses();
        } catch (Exception e) {
            Logger.e(TAG, " killAllProcesses exception: " + e.getMessage());
        }

        return -1;
    }

    @Override
    public int killProcessesByPackageName(List<String> pkgNames) {
        try {
            return kamsManager.killProcessesByPackageName(pkgNames);
        } catch (Exception e) {
            Logger.e(TAG, " killProcessesByPackageName exception: " + e.getMessage());
        }

        return -1;
    }

    @Override
    public int notifyKitApplicationInfoChanged(String kitName,
        int kitVersion, List<String> installedKitList) {
        try {
            return kamsManager.notifyKitApplicationInfoChanged(kitName, kitVersion, installedKitList);
        } catch (Exception e) {
            Logger.e(TAG, " notifyKitApplicationInfoChanged exception: " + e.getMessage());
        }

        // Fallback for a failed notification. It differs from the -1 the kill methods use, so code
        // reading these results has to check each method's own fallback value.
        return -8;
    }

    @Override
    public void notifyKitComponentOnCreated(ComponentName kcsComponentName, ComponentName dstComponentName) {
        try {
            kamsManager.notifyKitComponentOnCreated(kcsComponentName, dstComponentName);
        } catch (Exception e) {
            Logger.e(TAG, " notifyKitComponentOnCreated exception: " + e.getMessage());
        }
    }

    @Override
    public void notifyKitComponentOnDestroyed(ComponentName kcsComponentName, ComponentName dstComponentName) {
        try {
            kamsManager.notifyKitComponentOnDestroyed(kcsComponentName, dstComponentName);
        } catch (Exception e) {
            Logger.e(TAG, " notifyKitComponentOnDestroyed exception: " + e.getMessage());
        }
    }

    @Override
    public void notifyKitComponentOnNewIntent(ComponentName kcsComponentName, ComponentName dstComponentName) {
        try {
            kamsManager.notifyKitComponentOnNewIntent(kcsComponentName, dstComponentName);
        } catch (Exception e) {
            Logger.e(TAG, " notifyKitComponentOnNewIntent exception: " + e.getMessage());
        }
    }

    @Override
    public void notifyLoadKitFailed(ComponentName kcsComponentName) {
        try {
            // Reporting a failed kit load is itself best-effort: if this call fails, the service
            // never hears of the load failure.
            kamsManager.notifyLoadKitFailed(kcsComponentName);
        } catch (Exception e) {
            Logger.e(TAG, " notifyLoadKitFailed exception: " + e.getMessage());
        }
    }

    @Override
    public void publishContentProvider(ContentProviderHolder contentProviderHolder) {
        try {
            kamsManager.publishContentProvider(contentProviderHolder);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }
    }

    @Override
    public void publishContentProviderBeforeO(HContentProviderHolder contentProviderHolder) throws RemoteException {
        try {
            kamsManager.publishContentProviderBeforeO(contentProviderHolder);
        } catch (Exception e) {
            Logger.e(TAG, " getProcessNameByKitName exception: " + e.getMessage());
        }
    }

    @Override
    public String queryAppId(String kitName) {
        try {
            return kamsManager.queryAppId(kitName);
        } catch (Exception e) {
            Logger.e(TAG, " queryAppId exception: " + e.getMessage());
        }

        // A failed query yields an empty string, not null. A null can still come back if the
        // service itself returns one.
        return "";
    }

    @Override
    public void registerDynamicReceiver(String pkgName, IntentFilter intentFilter) {
        try {
            kamsManager.registerDynamicReceiver(pkgName, intentFilter);
        } catch (Exception e) {
            Logger.e(TAG, " registerDynamicReceiver exception: " + e.getMessage());
        }
    }

    @Override
    public void registerProcessDeathRecipient(IBinder iBinder, String sessionId) {
        try {
            // A failure here is only logged, so the caller gets no sign that the death-recipient
            // registration did not go through.
            kamsManager.registerProcessDeathRecipient(iBinder, sessionId);
        } catch (Exception e) {
            Logger.e(TAG, " registerProcessDeathRecipient exception: " + e.getMessage());
        }
    }

    @Override
    public void reportMemory(int listNumber, long totalMemorySize, String pkgAndUid) {
        try {
            // The list number, total size and combined package/uid string are passed on unchanged;
            // no check is made on them here.
            kamsManager.reportMemory(listNumber, totalMemorySize, pkgAndUid);
        } catch (Exception e) {
            Logger.e(TAG, " reportMemory exception: " + e.getMessage());
        }
    }

    @Override
    public void unRegisterDynamicReceiver(String pkgName, String action) {
        try {
            // Removal is keyed by package name and a single action string, not by the IntentFilter
            // that registerDynamicReceiver was given.
            kamsManager.unRegisterDynamicReceiver(pkgName, action);
        } catch (Exception e) {
            Logger.e(TAG, " registerDynamicReceiver exception: " + e.getMessage());
        }
    }

    @Override
    public Bundle verifySession(String sessionId, ComponentName componentName) {
        try {
            // Returns null on failure, the same as when the service returns no bundle, so a null
            // result cannot confirm that the session is invalid.
            return kamsManager.verifySession(sessionId, componentName);
        } catch (Exception e) {
            Logger.e(TAG, " verifySession exception: " + e.getMessage());
        }

        return null;
    }
}
