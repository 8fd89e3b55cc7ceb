/*
 * Routes kit and package queries from this process to a remote IKimsManager and turns an absent
 * manager or a RemoteException into a fixed fallback value. The constructor wraps the supplied
 * binder in a proxy. If no binder is supplied, getKimsManager looks up a manager through
 * PackageManagerUtil on first use and caches it in the single field that every forwarding method
 * reads. Each forwarding method follows the same steps: check for a manager, make one remote call,
 * and on RemoteException log under TAG and return null, 0, false, PERMISSION_DENIED or nothing.
 * Callers therefore cannot tell a missing manager or a failed remote call from a genuine empty
 * answer.
 */
package com.huawei.hms.managerbase.kit.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.PackageManagerUtil;
import com.huawei.hms.fwksdk.core.IKimsManager;
import com.huawei.hms.fwksdk.core.KitInfo;
import com.huawei.hms.fwksdk.core.KitStaticReceiver;
import com.huawei.hms.fwksdk.core.MainEntryInfo;

import java.util.List;

/**
 * Subclass of KIMSManager that answers its operations by delegation only; its only state is the
 * cached manager reference.
 */
public class KIMSManagerInternal extends KIMSManager {
    /**
     * Tag for every error logged here; the messages that follow it start with a space.
     */
    private static final String TAG = "Kim_internal";

    /**
     * Cached manager proxy; it stays null until the constructor gets a non-null binder or
     * getKimsManager finds a manager.
     */
    private IKimsManager kimsManager = null;

    public KIMSManagerInternal(IBinder binder) {
        // A null binder is logged but not fatal. The field stays null, so the lazy lookup in
        // getKimsManager gets a chance on the first call.
        if (binder == null) {
            Logger.e(TAG, " init binder is null");
        } else {
            // AIDL's asInterface gives the local implementation when the binder lives in this
            // process and a proxy otherwise, so callers need not know which case applies.
            kimsManager = IKimsManager.Stub.asInterface(binder);
        }
    }

    /**
     * Resolves the manager lazily and caches the first non-null result. A null lookup is not
     * remembered, so while no manager is available every call repeats the lookup. Each forwarding
     * method calls this twice, once for its null check and once for the call itself.
     */
    private IKimsManager getKimsManager() {
        if (kimsManager == null) {
            kimsManager = PackageManagerUtil.getKitInfoManager();
        }
        return kimsManager;
    }

    /**
     * Returns null instead of a binder, so this object cannot be sent over IPC itself; code that
     * needs the binder must keep the one passed to the constructor.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Returns the remote int unchanged. When no manager is found or the call fails it returns 0,
     * so 0 also means "no answer".
     */
    @Override
    public int checkKitUpdate(Intent intent) {
        // Once the field is set, this check and the call below use the same cached proxy; before
        // that, both go through the lookup.
        if (getKimsManager() == null) {
            return 0;
        }
        try {
            return getKimsManager().checkKitUpdate(intent);
        } catch (RemoteException e) {
            Logger.e(TAG, " checkKitUpdate exception: " + e.getMessage());
            return 0;
        }
    }

    @Override
    public int checkPermission(String permissionName, String packageName) {
        // An unreachable manager reads as a denied permission.
        if (getKimsManager() == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        // A failed remote call maps to PERMISSION_DENIED just as a missing manager does. A dead or
        // unreachable service therefore never produces PERMISSION_GRANTED from this method.
        try {
            return getKimsManager().checkPermission(permissionName, packageName);
        } catch (RemoteException e) {
            Logger.e(TAG, " checkPermission exception: " + e.getMessage());
            return PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * Passes the method name, the calling kit id and the params bundle through unchanged. A null
     * result covers a missing manager, a remote failure and a remote null alike.
     */
    @Override
    public Bundle getAPIBundle(String methodName, String fromKitId, Bundle params) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getAPIBundle(methodName, fromKitId, params);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageNameByKitName exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Looks up activity metadata for the component on the remote side; null means unknown,
     * unreachable or failed.
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getActivityInfo(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " getActivityInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * On failure this returns null, not an empty list, so callers must null-check before
     * iterating.
     */
    @Override
    public List<KitInfo> getAllKitInfos() {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getAllKitInfos();
        } catch (RemoteException e) {
            Logger.e(TAG, " getAllKitInfos exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getApplicationInfo(packageName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getApplicationInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The filter list comes from the remote side; null here has the same three causes as the other
     * lookups.
     */
    @Override
    public List<IntentFilter> getIntentFilter(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getIntentFilter(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " getIntentFilter exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * This body catches its own RemoteException and returns null, so none reaches the caller
     * despite the throws clause.
     */
    @Override
    public List<PackageInfo> getInvalidPackages() throws RemoteException {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getInvalidPackages();
        } catch (RemoteException e) {
            Logger.e(TAG, " getInvalidPackages exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null both when the kit id is unknown to the remote side and when the call cannot be
     * made.
     */
    @Override
    public KitInfo getKitInfo(String kitId) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getKitInfo(kitId);
        } catch (RemoteException e) {
            Logger.e(TAG, " getKitInfo exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public List<KitInfo> getKitInfoList(String packageName) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getKitInfoList(packageName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getKitInfoList exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Keyed by a kit uid string rather than a kit id or package name; the bundle is passed back as
     * received.
     */
    @Override
    public Bundle getKitInstallInfo(String kitUid) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getKitInstallInfo(kitUid);
        } catch (RemoteException e) {
            Logger.e(TAG, " getKitInstallInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Null, not an empty list, when nothing can be fetched.
     */
    @Override
    public List<KitStaticReceiver> getKitStaticReceivers(String kitName) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getKitStaticReceivers(kitName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getKitStaticReceivers exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as getInvalidPackages: the throws clause is declared, but the body converts the
     * exception to a null return.
     */
    @Override
    public List<PackageInfo> getLatestInstalledPackages() throws RemoteException {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getLatestInstalledPackages();
        } catch (RemoteException e) {
            Logger.e(TAG, " getLatestInstalledPackages exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The API name and level are forwarded together. The remote side picks the entry for that
     * pair, and null stands for no match or no answer.
     */
    @Override
    public MainEntryInfo getMainEntryInfo(String apiName, int apiLevel) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getMainEntryInfo(apiName, apiLevel);
        } catch (RemoteException e) {
            Logger.e(TAG, " getMainEntryInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The exception is absorbed here too; callers see only null.
     */
    @Override
    public List<PackageInfo> getNeedValidPackages() throws RemoteException {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getNeedValidPackages();
        } catch (RemoteException e) {
            Logger.e(TAG, " getNeedValidPackages exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public PackageInfo getPackageInfo(String packageName) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getPackageInfo(packageName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Looks packages up by an id string rather than a package name. The result is null on any
     * failure.
     */
    @Override
    public PackageInfo getPackageInfoByID(String packageID) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getPackageInfoByID(packageID);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageInfoByID exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Declares RemoteException but absorbs it and returns null, like the other package list
     * getters.
     */
    @Override
    public PackageInfo getPackageInfoByKitName(String kitName) throws RemoteException {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getPackageInfoByKitName(kitName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageInfoByKitName exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * defFlags is passed through untouched and not checked here; any flag meaning is applied on
     * the remote side.
     */
    @Override
    public PackageInfo getPackageInfoEx(String packageName, int defFlags) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getPackageInfoEx(packageName, defFlags);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageInfoEx exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps a kit name to its owning package name; null when unmapped or unreachable.
     */
    @Override
    public String getPackageNameByKitName(String kitName) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getPackageNameByKitName(kitName);
        } catch (RemoteException e) {
            Logger.e(TAG, " getPackageNameByKitName exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getProviderInfo(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " getProviderInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Receiver metadata is returned as an ActivityInfo, matching the remote interface's signature.
     */
    @Override
    public ActivityInfo getReceiverInfo(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getReceiverInfo(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " getReceiverInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Null here can mean no recommendations or a failed call; the two are indistinguishable.
     */
    @Override
    public List<PackageInfo> getRecommendUpgradePackages() throws RemoteException {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getRecommendUpgradePackages();
        } catch (RemoteException e) {
            Logger.e(TAG, " getRecommendUpgradePackages exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().getServiceInfo(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " getServiceInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * The argument order is package first, then permission, which is the reverse of
     * checkPermission. Failures are only logged, so the caller cannot tell whether the grant took
     * effect.
     */
    @Override
    public void grantRuntimePermission(String packageName, String permissionName) {
        if (getKimsManager() == null) {
            return;
        }
        try {
            getKimsManager().grantRuntimePermission(packageName, permissionName);
        } catch (RemoteException e) {
            Logger.e(TAG, " grantRuntimePermission exception: " + e.getMessage());
        }
    }

    /**
     * Returns false both for a component the remote side does not own and for a missing or failing
     * manager.
     */
    @Override
    public boolean isPackageComponent(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return false;
        }
        try {
            return getKimsManager().isPackageComponent(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " isKitComponent exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * A failure reports false, so an unreachable manager reads as "no update needed".
     */
    @Override
    public boolean needUpdate(ComponentName component) {
        if (getKimsManager() == null) {
            return false;
        }
        try {
            return getKimsManager().needUpdate(component);
        } catch (RemoteException e) {
            Logger.e(TAG, " needUpdate exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Resolution happens entirely on the remote side; null means no match or no answer.
     */
    @Override
    public ResolveInfo resolveActivity(Intent kitIntent) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().resolveActivity(kitIntent);
        } catch (RemoteException e) {
            Logger.e(TAG, " resolveActivity exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Resolves an explicit component rather than an intent; the null fallback is the same as for
     * the intent-based resolvers.
     */
    @Override
    public ResolveInfo resolveComponentInfo(ComponentName kitCom) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().resolveComponentInfo(kitCom);
        } catch (RemoteException e) {
            Logger.e(TAG, " resolveComponentInfo exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Looks a provider up by authority string; null when none resolves or the call fails.
     */
    @Override
    public ResolveInfo resolveContentProvider(String authority) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().resolveContentProvider(authority);
        } catch (RemoteException e) {
            Logger.e(TAG, " resolveContentProvider exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Intent-based receiver resolution; the result is null on any failure.
     */
    @Override
    public ResolveInfo resolveReceiver(Intent intent) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().resolveReceiver(intent);
        } catch (RemoteException e) {
            Logger.e(TAG, " resolveReceiver exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Mirrors resolveActivity for services, with the same null fallback.
     */
    @Override
    public ResolveInfo resolveService(Intent kitIntent) {
        if (getKimsManager() == null) {
            return null;
        }
        try {
            return getKimsManager().resolveService(kitIntent);
        } catch (RemoteException e) {
            Logger.e(TAG, " resolveService exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same argument order as grantRuntimePermission; a failed revoke is logged and otherwise
     * silent.
     */
    @Override
    public void revokeRuntimePermission(String packageName, String permissionName) {
        if (getKimsManager() == null) {
            return;
        }
        try {
            getKimsManager().revokeRuntimePermission(packageName, permissionName);
        } catch (RemoteException e) {
            Logger.e(TAG, " revokeRuntimePermission exception: " + e.getMessage());
        }
    }
}
