package com.huawei.hms.fwksdk.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Binder interface of the kit info manager ("kit.info" service): which kits and packages are
 * installed, their components and permissions. Each call travels as its index in METHODS, its
 * arguments and its result written with Parcel.writeValue.
 */
public interface IKimsManager extends IInterface {
    String DESCRIPTOR = "com.huawei.hms.fwksdk.core.IKimsManager";

    List<String> METHODS = Arrays.asList("checkKitUpdate", "checkPermission", "getAPIBundle", "getActivityInfo",
        "getAllKitInfos", "getApplicationInfo", "getIntentFilter", "getInvalidPackages", "getKitInfo",
        "getKitInfoList", "getKitInstallInfo", "getKitStaticReceivers", "getLatestInstalledPackages",
        "getMainEntryInfo", "getNeedValidPackages", "getPackageInfo", "getPackageInfoByID",
        "getPackageInfoByKitName", "getPackageInfoEx", "getPackageNameByKitName", "getProviderInfo",
        "getReceiverInfo", "getRecommendUpgradePackages", "getServiceInfo", "grantRuntimePermission",
        "isPackageComponent", "needUpdate", "resolveActivity", "resolveComponentInfo", "resolveContentProvider",
        "resolveReceiver", "resolveService", "revokeRuntimePermission");

    int checkKitUpdate(Intent intent) throws RemoteException;

    int checkPermission(String permission, String pkgName) throws RemoteException;

    Bundle getAPIBundle(String methodName, String fromKitId, Bundle params) throws RemoteException;

    ActivityInfo getActivityInfo(ComponentName componentName) throws RemoteException;

    List<KitInfo> getAllKitInfos() throws RemoteException;

    ApplicationInfo getApplicationInfo(String pkgName) throws RemoteException;

    List<IntentFilter> getIntentFilter(ComponentName componentName) throws RemoteException;

    List<PackageInfo> getInvalidPackages() throws RemoteException;

    KitInfo getKitInfo(String kitId) throws RemoteException;

    List<KitInfo> getKitInfoList(String pkgName) throws RemoteException;

    Bundle getKitInstallInfo(String kitUid) throws RemoteException;

    List<KitStaticReceiver> getKitStaticReceivers(String kitName) throws RemoteException;

    List<PackageInfo> getLatestInstalledPackages() throws RemoteException;

    MainEntryInfo getMainEntryInfo(String apiName, int apiLevel) throws RemoteException;

    List<PackageInfo> getNeedValidPackages() throws RemoteException;

    PackageInfo getPackageInfo(String pkgName) throws RemoteException;

    PackageInfo getPackageInfoByID(String appId) throws RemoteException;

    PackageInfo getPackageInfoByKitName(String kitName) throws RemoteException;

    PackageInfo getPackageInfoEx(String pkgName, int flags) throws RemoteException;

    String getPackageNameByKitName(String kitName) throws RemoteException;

    ProviderInfo getProviderInfo(ComponentName componentName) throws RemoteException;

    ActivityInfo getReceiverInfo(ComponentName componentName) throws RemoteException;

    List<PackageInfo> getRecommendUpgradePackages() throws RemoteException;

    ServiceInfo getServiceInfo(ComponentName componentName) throws RemoteException;

    void grantRuntimePermission(String pkgName, String permission) throws RemoteException;

    boolean isPackageComponent(ComponentName componentName) throws RemoteException;

    boolean needUpdate(ComponentName componentName) throws RemoteException;

    ResolveInfo resolveActivity(Intent intent) throws RemoteException;

    ResolveInfo resolveComponentInfo(ComponentName componentName) throws RemoteException;

    ResolveInfo resolveContentProvider(String authority) throws RemoteException;

    ResolveInfo resolveReceiver(Intent intent) throws RemoteException;

    ResolveInfo resolveService(Intent intent) throws RemoteException;

    void revokeRuntimePermission(String pkgName, String permission) throws RemoteException;

    abstract class Stub extends Binder implements IKimsManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKimsManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKimsManager ? (IKimsManager) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int index = code - FIRST_CALL_TRANSACTION;
            if (index < 0 || index >= METHODS.size()) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            for (Method method : IKimsManager.class.getMethods()) {
                if (method.getName().equals(METHODS.get(index))) {
                    Object[] args = new Object[method.getParameterCount()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = data.readValue(getClass().getClassLoader());
                    }
                    try {
                        Object result = method.invoke(this, args);
                        reply.writeNoException();
                        reply.writeValue(result);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        reply.writeException(new IllegalStateException(e.getCause() != null ? e.getCause() : e));
                    }
                    return true;
                }
            }
            return false;
        }

        private static final class Proxy implements IKimsManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @SuppressWarnings("unchecked")
            private <T> T call(String method, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        data.writeValue(arg);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + METHODS.indexOf(method), data, reply, 0);
                    reply.readException();
                    return (T) reply.readValue(IKimsManager.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private int callInt(String method, Object... args) throws RemoteException {
                Integer result = call(method, args);
                return result == null ? 0 : result;
            }

            private boolean callBoolean(String method, Object... args) throws RemoteException {
                return Boolean.TRUE.equals(call(method, args));
            }

            @Override
            public int checkKitUpdate(Intent intent) throws RemoteException {
                return callInt("checkKitUpdate", intent);
            }

            @Override
            public int checkPermission(String permission, String pkgName) throws RemoteException {
                return callInt("checkPermission", permission, pkgName);
            }

            @Override
            public Bundle getAPIBundle(String methodName, String fromKitId, Bundle params) throws RemoteException {
                return call("getAPIBundle", methodName, fromKitId, params);
            }

            @Override
            public ActivityInfo getActivityInfo(ComponentName componentName) throws RemoteException {
                return call("getActivityInfo", componentName);
            }

            @Override
            public List<KitInfo> getAllKitInfos() throws RemoteException {
                return call("getAllKitInfos");
            }

            @Override
            public ApplicationInfo getApplicationInfo(String pkgName) throws RemoteException {
                return call("getApplicationInfo", pkgName);
            }

            @Override
            public List<IntentFilter> getIntentFilter(ComponentName componentName) throws RemoteException {
                return call("getIntentFilter", componentName);
            }

            @Override
            public List<PackageInfo> getInvalidPackages() throws RemoteException {
                return call("getInvalidPackages");
            }

            @Override
            public KitInfo getKitInfo(String kitId) throws RemoteException {
                return call("getKitInfo", kitId);
            }

            @Override
            public List<KitInfo> getKitInfoList(String pkgName) throws RemoteException {
                return call("getKitInfoList", pkgName);
            }

            @Override
            public Bundle getKitInstallInfo(String kitUid) throws RemoteException {
                return call("getKitInstallInfo", kitUid);
            }

            @Override
            public List<KitStaticReceiver> getKitStaticReceivers(String kitName) throws RemoteException {
                return call("getKitStaticReceivers", kitName);
            }

            @Override
            public List<PackageInfo> getLatestInstalledPackages() throws RemoteException {
                return call("getLatestInstalledPackages");
            }

            @Override
            public MainEntryInfo getMainEntryInfo(String apiName, int apiLevel) throws RemoteException {
                return call("getMainEntryInfo", apiName, apiLevel);
            }

            @Override
            public List<PackageInfo> getNeedValidPackages() throws RemoteException {
                return call("getNeedValidPackages");
            }

            @Override
            public PackageInfo getPackageInfo(String pkgName) throws RemoteException {
                return call("getPackageInfo", pkgName);
            }

            @Override
            public PackageInfo getPackageInfoByID(String appId) throws RemoteException {
                return call("getPackageInfoByID", appId);
            }

            @Override
            public PackageInfo getPackageInfoByKitName(String kitName) throws RemoteException {
                return call("getPackageInfoByKitName", kitName);
            }

            @Override
            public PackageInfo getPackageInfoEx(String pkgName, int flags) throws RemoteException {
                return call("getPackageInfoEx", pkgName, flags);
            }

            @Override
            public String getPackageNameByKitName(String kitName) throws RemoteException {
                return call("getPackageNameByKitName", kitName);
            }

            @Override
            public ProviderInfo getProviderInfo(ComponentName componentName) throws RemoteException {
                return call("getProviderInfo", componentName);
            }

            @Override
            public ActivityInfo getReceiverInfo(ComponentName componentName) throws RemoteException {
                return call("getReceiverInfo", componentName);
            }

            @Override
            public List<PackageInfo> getRecommendUpgradePackages() throws RemoteException {
                return call("getRecommendUpgradePackages");
            }

            @Override
            public ServiceInfo getServiceInfo(ComponentName componentName) throws RemoteException {
                return call("getServiceInfo", componentName);
            }

            @Override
            public void grantRuntimePermission(String pkgName, String permission) throws RemoteException {
                call("grantRuntimePermission", pkgName, permission);
            }

            @Override
            public boolean isPackageComponent(ComponentName componentName) throws RemoteException {
                return callBoolean("isPackageComponent", componentName);
            }

            @Override
            public boolean needUpdate(ComponentName componentName) throws RemoteException {
                return callBoolean("needUpdate", componentName);
            }

            @Override
            public ResolveInfo resolveActivity(Intent intent) throws RemoteException {
                return call("resolveActivity", intent);
            }

            @Override
            public ResolveInfo resolveComponentInfo(ComponentName componentName) throws RemoteException {
                return call("resolveComponentInfo", componentName);
            }

            @Override
            public ResolveInfo resolveContentProvider(String authority) throws RemoteException {
                return call("resolveContentProvider", authority);
            }

            @Override
            public ResolveInfo resolveReceiver(Intent intent) throws RemoteException {
                return call("resolveReceiver", intent);
            }

            @Override
            public ResolveInfo resolveService(Intent intent) throws RemoteException {
                return call("resolveService", intent);
            }

            @Override
            public void revokeRuntimePermission(String pkgName, String permission) throws RemoteException {
                call("revokeRuntimePermission", pkgName, permission);
            }
        }
    }
}
