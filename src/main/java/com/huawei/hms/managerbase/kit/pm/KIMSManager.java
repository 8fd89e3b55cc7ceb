/*
 * Re-declares the IKimsManager methods listed here as abstract, without bodies, so each concrete
 * subclass must implement every one of them. The methods cover kit and package lookups, component
 * info, intent resolution, and permission and update checks. The class adds no state or behavior
 * of its own.
 */
package com.huawei.hms.managerbase.kit.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.hms.fwksdk.core.IKimsManager;
import com.huawei.hms.fwksdk.core.KitInfo;
import com.huawei.hms.fwksdk.core.KitStaticReceiver;
import com.huawei.hms.fwksdk.core.MainEntryInfo;

import java.util.List;

/**
 * Being abstract, it cannot be instantiated; a subclass supplies the IKimsManager implementation.
 */
public abstract class KIMSManager implements IKimsManager {
    @Override
    public abstract int checkKitUpdate(Intent intent);

    @Override
    public abstract int checkPermission(String permission, String pkgName);

    @Override
    public abstract Bundle getAPIBundle(String sPrivacy, String privacyKitName, Bundle bundle);

    @Override
    public abstract ActivityInfo getActivityInfo(ComponentName componentName);

    @Override
    public abstract List<KitInfo> getAllKitInfos();

    @Override
    public abstract ApplicationInfo getApplicationInfo(String pkgName);

    @Override
    public abstract List<IntentFilter> getIntentFilter(ComponentName componentName);

    @Override
    public abstract KitInfo getKitInfo(String pkgName);

    @Override
    public abstract List<KitInfo> getKitInfoList(String kitName);

    @Override
    public abstract Bundle getKitInstallInfo(String pkgName);

    @Override
    public abstract List<KitStaticReceiver> getKitStaticReceivers(String pkgName);

    @Override
    public abstract MainEntryInfo getMainEntryInfo(String kitName, int flags);

    @Override
    public abstract PackageInfo getPackageInfo(String pkgName);

    @Override
    public abstract PackageInfo getPackageInfoByID(String appId);

    @Override
    public abstract PackageInfo getPackageInfoEx(String kitName, int flags);

    /**
     * The parameter is named pkgName, yet it is the argument of a lookup keyed by kit name;
     * implementers should treat it by the method's contract.
     */
    @Override
    public abstract String getPackageNameByKitName(String pkgName);

    @Override
    public abstract ProviderInfo getProviderInfo(ComponentName componentName);

    /**
     * Returns ActivityInfo, the type the Android package manager also uses to describe broadcast
     * receivers.
     */
    @Override
    public abstract ActivityInfo getReceiverInfo(ComponentName componentName);

    @Override
    public abstract ServiceInfo getServiceInfo(ComponentName componentName);

    @Override
    public abstract boolean isPackageComponent(ComponentName pkgName);

    @Override
    public abstract boolean needUpdate(ComponentName componentName);

    @Override
    public abstract ResolveInfo resolveActivity(Intent intent);

    @Override
    public abstract ResolveInfo resolveComponentInfo(ComponentName componentName);

    /**
     * Unlike the other resolve methods, this one takes a plain string rather than an Intent or
     * ComponentName.
     */
    @Override
    public abstract ResolveInfo resolveContentProvider(String pkgName);

    @Override
    public abstract ResolveInfo resolveReceiver(Intent intent);

    @Override
    public abstract ResolveInfo resolveService(Intent intent);
}
