/*
 * Resolves a process key to a list of stub component names. The fixed UI, core, persistent and
 * four numbered container keys return lists from CoreStubLists. Any other key is looked up only
 * when isSuperApp reports true, by calling NestStubConstants.getStubListByProcessKey through
 * reflection. Reflection failures log a warning and return a new empty list.
 */
package com.huawei.hms.fwkit.kams;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StubListHelper {
    public static List<String> getNestStubList(String kcs) {
        try {
            // Loading the class by name runs its static initializer on first use, which builds the
            // nested tables.
            Class<?> clazz = Class.forName("com.huawei.hms.fwkit.kams.NestStubConstants");
            Method getStubListMethod = clazz.getMethod("getStubListByProcessKey", String.class);
            return (List<String>) getStubListMethod.invoke(null, kcs);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Logger.w("StubListHelper", "getNestStubList*NOT*Available:", e);
        }
        return new ArrayList<>();
    }
    /**
     * Get the stub list for a process key
     *
     * @param kcsType the process key
     * @return the stub list
     */
    public static List<String> getStubListByProcessKey(String kcsType) {
        // kcsType must not be null, because a switch on a null String throws NullPointerException.
        switch (kcsType) {
            case "process_ui": {
                return CoreStubLists.UI_STUB_LIST;
            }
            case "process_core": {
                return CoreStubLists.CORE_STUB_LIST;
            }
            case "process_persistent": {
                return CoreStubLists.PERSIST_STUB_LIST;
            }
            case "process_container1": {
                return CoreStubLists.NORMAL1_STUB_LIST;
            }
            case "process_container2": {
                return CoreStubLists.NORMAL2_STUB_LIST;
            }
            case "process_container3": {
                return CoreStubLists.NORMAL3_STUB_LIST;
            }
            case "process_container4": {
                return CoreStubLists.NORMAL4_STUB_LIST;
            }
            default: {
                // A nested key such as "process_container31" reaches this branch.
                if (HmsCoreApkInfoUtils.isSuperApp(HmsCoreApkInfoUtils.getCoreAppContext())) {
                    return getNestStubList(kcsType);
                }
                return new ArrayList<>();
            }
        }
    }

    /**
     * Check whether the core stub lists are available.
     *
     * @return always true.
     */
    public static boolean isHmsCoreStubListAvailable() {
        return true;
    }
}
