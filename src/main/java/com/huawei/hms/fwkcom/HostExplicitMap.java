/*
 * Maps explicit stub names to the real components behind them, and maps component class names back
 * to their stub and process. addExplicitStub fills both static maps together. getClassName and
 * getPackageName go through getKitComponent, which turns ':'-prefixed kit names into package names
 * through the IKimsManager from PackageManagerUtil. When a stub has several components, it returns
 * the first one the manager reports as a package component. getProcessName, getStubName and
 * isExplicitByClazz read only the class-name map and return "" or false for anything not
 * registered.
 */
package com.huawei.hms.fwkcom;

import android.content.ComponentName;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.PackageManagerUtil;
import com.huawei.hms.fwksdk.core.IKimsManager;
import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 显式Stub与组件之间的映射表
 *
 */
public class HostExplicitMap {
    private static final String TAG = "HostExplicitMap";


    /**
     * mapping: stubName ==> ComponentName(pkgname, className)
     * 包名以":"开头时表示kit名称，使用时通过kims转换为实际包名
     */
    private static HashMap<String, Set<ComponentName>> sStubInfoMap = new HashMap<>();

    /**
     * mapping: className ==> ComponentInfo(stubName, processName)
     * processName：该组件运行的进程名称
     * stubName：该组件对应的Stub名称
     */
    private static HashMap<String, ComponentInfo> sComponentInfoMap = new HashMap<>();

    /**
     * stub只映射到一个组件
     */
    private static final int KITNAME_TO_SOLE_COMPONENTNAME = 1;
    /**
     * 注册显式Stub
     *
     * @param stubClassName stub class name
     * @param pkgName       package name 组件对应的包名或":"开头的kit名称
     * @param componentName 该组件的类名
     * @param processName   process name 该组件运行的进程名称
     */
    private static void addExplicitStub(String stubClassName, String pkgName,
            String componentName, String processName) {
        // One stub can hold several components, but a class name holds one ComponentInfo.
        // Registering the same class under a second stub replaces its sComponentInfoMap entry
        // while the first stub's set still lists it. Adding an equal ComponentName again leaves
        // the set and its order unchanged.
        Set<ComponentName> componentNameSet = sStubInfoMap.get(stubClassName);
        if (componentNameSet == null) {
            // 保持注册顺序，第一个组件作为默认组件
            componentNameSet = new LinkedHashSet<>();
            sStubInfoMap.put(stubClassName, componentNameSet);
        }
        componentNameSet.add(new ComponentName(pkgName, componentName));
        sComponentInfoMap
                .put(componentName, new ComponentInfo(stubClassName, processName));
    }

    /**
     * Returns "" both when no mapping exists and when resolution yields null, for example when the
     * kims manager is missing for a single ':'-prefixed component, so the two cases look the same
     * to callers.
     */
    public static String getClassName(final String stubName) {
        final ComponentName kitComp = getKitComponent(stubName);
        if (kitComp != null) {
            return kitComp.getClassName();
        }
        return "";
    }

    /**
     * 返回stub对应的显式组件，包名为kit名称时转换为实际包名；
     * 有多个组件时返回第一个可用的组件，都不可用时返回第一个组件
     * @param explicitStubClassName stub名称
     * @return 组件名称，未找到映射时返回null
     */
    private static ComponentName getKitComponent(String explicitStubClassName) {
        if (TextUtils.isEmpty(explicitStubClassName)) {
            Logger.w(TAG, "[getKitComponent] failed, explicitStubClassName is null.");
            return null;
        } else {
            Set<ComponentName> kitNameToCompNameSet = sStubInfoMap.get(explicitStubClassName);
            if (kitNameToCompNameSet == null || kitNameToCompNameSet.size() == 0) {
                Logger.w(TAG, "[getKitComponent] failed, Kit mapping not found.");
                return null;
            }

            Logger.d(TAG, "[getKitComponent] Kit mapping comp set size:"
                    + kitNameToCompNameSet.size());
            //集合中的第一个组件作为默认组件
            ComponentName firstDefComp = kitNameToPackageName(kitNameToCompNameSet.iterator().next());
            // A single component is returned without any availability check, and it is null if its
            // kit name could not be resolved because the manager was missing.
            if (kitNameToCompNameSet.size() == KITNAME_TO_SOLE_COMPONENTNAME) {
                Logger.d(TAG, "[getKitComponent] success, return defaultComp");
                return firstDefComp;
            }

            // Each candidate, the first included, is resolved again and checked in insertion
            // order. For example, with {':kitA'/X, 'pkg.b'/Y}, if X's converted component is not a
            // package component but Y is, Y is returned.
            for (ComponentName comp : kitNameToCompNameSet) {
                ComponentName kitComp = kitNameToPackageName(comp);
                if (isComponentAvailable(kitComp)) {
                    Logger.d(TAG, "[getKitComponent] success, kitCom [" + kitComp
                            + "] is available");
                    return kitComp;
                } else {
                    Logger.w(TAG, "[" + kitComp + "] is not available, try next");
                }
            }
            // This fallback can itself be null when the first component uses a kit name and the
            // manager was missing.
            Logger.w(TAG, "[getKitComponent] all component are not available, return defaultComp");
            return firstDefComp;
        }
    }

    public static String getPackageName(final String stubName) {
        final ComponentName kitComp = getKitComponent(stubName);
        if (kitComp != null) {
            return kitComp.getPackageName();
        }
        return "";
    }

    /**
     * Looks up by component class name, the third argument of addExplicitStub, not by stub name.
     */
    public static String getProcessName(final String actionName) {
        ComponentInfo info = sComponentInfoMap.get(actionName);
        if (info != null) {
            return info.getProcessName();
        }
        return "";
    }

    public static String getStubName(String actionName) {
        ComponentInfo info = sComponentInfoMap.get(actionName);
        if (info != null) {
            return info.getStubName();
        }
        return "";
    }

    /**
     * A missing manager and a RemoteException both count as unavailable, so getKitComponent moves
     * on to the next candidate.
     */
    private static boolean isComponentAvailable(final ComponentName componentName) {
        if (componentName == null) {
            return false;
        }
        IKimsManager mKimsManager = PackageManagerUtil.getKitInfoManager();
        if (mKimsManager == null) {
            Logger.w(TAG, "judge component available failed, kims is not ready");
            return false;
        }
        boolean ret = false;
        try {
            ret = mKimsManager.isPackageComponent(componentName);
        } catch (RemoteException e) {
            Logger.e(TAG, "isPackageComponent fail." + e.getMessage());
        }
        return ret;
    }

    public static boolean isExplicitByClazz(final String componentName) {
        return sComponentInfoMap.containsKey(componentName);
    }

    /**
     * 判断是否注册了该显式stub
     * @param explicitStubClassName stub名称
     * @return 已注册返回true
     */
    public static boolean isExplicitByStub(final String explicitStubClassName) {
        // A stub's set is created only in addExplicitStub, which adds a component right away, so a
        // registered stub always has at least one component.
        return sStubInfoMap.containsKey(explicitStubClassName);
    }

    /**
     * 包名以":"开头时，将其后的kit名称通过kims转换为实际包名
     * @param componentName 注册的组件名称
     * @return 转换后的组件名称；无法转换时返回原组件名称，kims不可用时返回null
     */
    private static ComponentName kitNameToPackageName(
            final ComponentName componentName) {
        if (componentName == null) {
            Logger.w(TAG, "componentName is null.");
            return componentName;
        }
        String pkgName = componentName.getPackageName();
        ComponentName ret = componentName;

        // Only packages starting with ':' are converted: ':kitA' becomes 'kitA' before the query,
        // and any other package is returned unchanged without calling the manager.
        if (!TextUtils.isEmpty(pkgName) && pkgName.startsWith(":")) {
            if (pkgName.startsWith(":")) {
                //去掉开头的":"得到kit名称
                pkgName = SafeString.substring(pkgName, 1);
            }
            String convertedPackgName = null;
            IKimsManager mKimsManager = PackageManagerUtil.getKitInfoManager();
            if (mKimsManager == null) {
                Logger.e(TAG, "get PackageName fail by kims.");
                // Returns null here rather than the input component, unlike a failed or empty
                // query below, which keeps the ':'-prefixed name.
                return null;
            }
            try {
                convertedPackgName = mKimsManager.getPackageNameByKitName(pkgName);
                Logger.d(TAG, "getPackageNameByKitName kitName:" + pkgName + " convertedPackageName:"
                        + convertedPackgName);

            } catch (RemoteException e) {
                Logger.e(TAG, "getPackageNameByKitName fail." + e.getMessage());
            }
            // An empty result or a RemoteException leaves ret as the input component, so an
            // unresolved kit name can still reach callers.
            if (!TextUtils.isEmpty(convertedPackgName)) {
                ret = new ComponentName(convertedPackgName, componentName.getClassName());
                Logger.d(TAG, "convertedComponentName: %s", ret.toString());
            }
        }

        return ret;
    }

    /**
     * Holds the stub and process for one component class, and only the constructor sets them.
     */
    public static class ComponentInfo {
        private String mProcessName;
        private String mStubName;

        public ComponentInfo(String stubName, String processName) {
            this.mProcessName = processName;
            this.mStubName = stubName;
        }

        public String getProcessName() {
            return mProcessName;
        }

        public String getStubName() {
            return mStubName;
        }
    }
}
