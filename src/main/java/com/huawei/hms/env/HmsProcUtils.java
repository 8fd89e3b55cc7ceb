/*
 * Works out and caches the names of the processes this package runs its components in. Each name
 * is the package name from HmsCoreApkInfoUtils plus a suffix such as ".core", ".persistent" or
 * ".container3". A lazily created singleton fills static maps from suffix key to full name on its
 * first construction. Accessors that call getInstance fix those names on their first call, using
 * whichever Context arrives first. The list builders and the is...Process checks combine these
 * maps with extra nest processes, fetched by reflection when the package is a super app. The
 * checks compare the current process name against the names without regard to case.
 */
package com.huawei.hms.env;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HmsProcUtils {
    /**
     * Thresholds used by getNormalProcessList. A count above 1 adds container2 and a count above 2
     * adds container3. Their sum, 3, is taken off the count before nest processes are chosen.
     */
    private static final int CONTAINER_NUM_1 = 1;

    private static final int CONTAINER_NUM_2 = 2;

    private static final String KEY_CONTAINER1 = ".container1";

    private static final String KEY_CONTAINER2 = ".container2";

    private static final String KEY_CONTAINER3 = ".container3";

    private static final String KEY_CONTAINER4 = ".container4";

    private static final String KEY_DEXOPT = ".dexopt";

    private static final String KEY_CORE = ".core";

    /**
     * Has the same value as KEY_CORE, so getProcCoreForKit reads the same map entry as
     * getProcCore.
     */
    private static final String KEY_CORE_FOR_KIT = ".core";

    private static final String KEY_PERSISTENT = ".persistent";

    /**
     * Has the same value as KEY_PERSISTENT, so both persistent getters return one name.
     */
    private static final String KEY_PERSISTENT_FOR_KIT = ".persistent";

    private static final String KEY_ALIVE = ".alive";

    private static final String KEY_NOBREAKCONTAINER = ".nobreakcontainer";

    /**
     * Has no leading dot and maps to the bare package name, which is why getProcByKey skips its
     * contains check for this key.
     */
    private static final String KEY_UI = "ui";

    private static final String TAG = "process_utils";

    private static final String CONTAINER_INFIX = ".container";

    /**
     * Never stored in the maps. It is only tested as a suffix by isOOBEProcess.
     */
    private static final String KEY_OOBE = ".oobe";

    /**
     * Resolved inside this package by isEnableSeprateCore. The process declared for this service
     * decides whether core gets a process of its own.
     */
    private static final String DUMMY_CORE_SERVICE_CLASS = "com.huawei.hms.fwksdk.service.DummyCoreService";

    /**
     * Both ranges are inclusive and hold ten numbers each, giving ".container11" to ".container20"
     * here and ".container21" to ".container30" for L2.
     */
    private static final int L1_SEC_CONTAINER_START = 11;

    private static final int L1_SEC_CONTAINER_END = 20;

    private static final int L2_SEC_CONTAINER_START = 21;

    private static final int L2_SEC_CONTAINER_END = 30;

    /**
     * Caches the resolved service's process name. It stays null when resolution fails, so a failed
     * lookup is repeated on the next call.
     */
    private static String dummyCoreServiceProcess = null;

    /**
     * Set once inside the synchronized getInstance and never reset, so a later Context has no
     * effect on the names.
     */
    private static HmsProcUtils sInstance;

    /**
     * Replaced by a fresh reflective result in each super-app branch below, so it holds only the
     * most recently fetched nest map.
     */
    private static LinkedHashMap<String, String> sNestProMap = new LinkedHashMap<>();

    /**
     * Key is a suffix (or "ui"), value the full process name. Filled only by the constructor.
     */
    private static HashMap<String, String> sFwkProcMap = new HashMap<>();

    /**
     * Maps ".containerNN" to the full name for numbers 11 to 20. It is filled by the constructor
     * and also read directly by isSEContainerProcess.
     */
    private static HashMap<String, String> sSecProcMapL1 = new HashMap<>();

    private static HashMap<String, String> sSecProcMapL2 = new HashMap<>();

    private final String processDexOpt;

    private final String processContainer1;

    private final String processContainer2;

    private final String processContainer3;

    private final String processContainer4;

    private String processAlive;

    private String processUI;

    /**
     * Equals processUI when the core is not separated, so core and UI then share one name.
     */
    private String processCore;

    private String processPersist;

    private String processNoBreak;

    private HmsProcUtils(Context context) {
        Logger.d(TAG, "HmsProcUtils  init start");
        processUI = HmsCoreApkInfoUtils.getPackageName(context);
        // With package "p", a separate core gives "p.core", otherwise the ".core" key maps to "p".
        // In that case getProcByKey logs a mismatch for ".core" but still returns "p".
        if (isEnableSeprateCore(context)) {
            processCore = processUI + KEY_CORE;
        } else {
            processCore = processUI;
        }
        processPersist = processUI + KEY_PERSISTENT;
        processNoBreak = processUI + KEY_NOBREAKCONTAINER;
        processContainer1 = processUI + KEY_CONTAINER1;
        processContainer2 = processUI + KEY_CONTAINER2;
        processContainer3 = processUI + KEY_CONTAINER3;
        processContainer4 = processUI + KEY_CONTAINER4;
        processDexOpt = processUI + KEY_DEXOPT;
        processAlive = processUI + KEY_ALIVE;

        sFwkProcMap.put(KEY_UI, processUI);
        sFwkProcMap.put(KEY_CORE, processCore);
        sFwkProcMap.put(KEY_PERSISTENT, processPersist);

        sFwkProcMap.put(KEY_NOBREAKCONTAINER, processNoBreak);
        sFwkProcMap.put(KEY_CONTAINER1, processContainer1);
        sFwkProcMap.put(KEY_CONTAINER2, processContainer2);
        sFwkProcMap.put(KEY_CONTAINER3, processContainer3);
        sFwkProcMap.put(KEY_CONTAINER4, processContainer4);
        sFwkProcMap.put(KEY_DEXOPT, processDexOpt);
        sFwkProcMap.put(KEY_ALIVE, processAlive);

        // For example, containerNo 11 gives key ".container11" and name "p.container11".
        for (int containerNo = L1_SEC_CONTAINER_START; containerNo <= L1_SEC_CONTAINER_END; ++containerNo) {
            String containerText = CONTAINER_INFIX + containerNo;
            String containerProcess = processUI + containerText;
            sSecProcMapL1.put(containerText, containerProcess);
        }
        sFwkProcMap.putAll(sSecProcMapL1);

        for (int containerNo = L2_SEC_CONTAINER_START; containerNo <= L2_SEC_CONTAINER_END; ++containerNo) {
            String containerText = CONTAINER_INFIX + containerNo;
            String containerProcess = processUI + containerText;
            sSecProcMapL2.put(containerText, containerProcess);
        }
        sFwkProcMap.putAll(sSecProcMapL2);

        // prepare for nest keys
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            // getNestAllProcess returns an empty map when its reflective lookup fails, and the
            // call here runs the reflection twice.
            if (null != getNestAllProcess() && getNestAllProcess().size() > 0) {
                // Merged last, so a nest key equal to a fixed key replaces the fixed name.
                sFwkProcMap.putAll(getNestAllProcess());
            }
        }

        Logger.i(TAG, " fwk proc map " + sFwkProcMap);
        Logger.i(TAG, "HmsProcUtils  init over");
    }

    // Get list of all container processes, including NEST processes for super app.
    public static List<String> getAllContainerProcsList(Context context) {
        // Order is container1 to container4, then nest names in map order. The numbered containers
        // 11 to 30 are not included.
        List<String> process = new ArrayList<>();
        process.add(getProcContainer1(context));
        process.add(getProcContainer2(context));
        process.add(getProcContainer3(context));
        process.add(getProcContainer4(context));
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = getNestAllProcess();
            process.addAll(sNestProMap.values());
        }
        return process;
    }

    // Get list of all framework processes except .oobe ones, including NEST processes for super app.
    public static HashSet<String> getFwkProcsNoOOBE(Context context) {
        // A set, so equal names collapse, for example core and UI when the core is not separated.
        // Dexopt and alive names are not added.
        HashSet<String> procSet = new HashSet<>();
        HmsProcUtils instance = getInstance(context);
        procSet.add(instance.getProcByKey(KEY_UI));
        procSet.add(instance.getProcByKey(KEY_CORE));
        procSet.add(instance.getProcByKey(KEY_PERSISTENT));
        procSet.add(instance.getProcByKey(KEY_CONTAINER1));
        procSet.add(instance.getProcByKey(KEY_CONTAINER2));
        procSet.add(instance.getProcByKey(KEY_CONTAINER3));
        procSet.add(instance.getProcByKey(KEY_NOBREAKCONTAINER));
        procSet.add(instance.getProcByKey(KEY_CONTAINER4));
        procSet.addAll(sSecProcMapL1.values());
        procSet.addAll(sSecProcMapL2.values());

        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = getNestAllProcess();
            procSet.addAll(sNestProMap.values());
        }
        Logger.d(TAG, "[getFwkProcsNoOOBE] fwk process set " + procSet.size() + procSet);
        return procSet;
    }

    /**
     * Holds only the container4 name.
     */
    public static List<String> getHostProcessList(Context context) {
        getInstance(context);
        List<String> process = new ArrayList<>();

        process.add(getProcContainer4(context));
        return process;
    }

    /**
     * Locks on the class so the constructor runs at most once even under concurrent first calls.
     */
    private static synchronized HmsProcUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsProcUtils(context);
        }
        return sInstance;
    }

    // return the process map of nest
    private static LinkedHashMap<String, String> getNestAllProcess() {
        // Starts empty so that the four caught failures still yield an empty map instead of null.
        LinkedHashMap<String, String> nestProMap = new LinkedHashMap<>();
        try {
            Class<?> nestStubClass = Class.forName("com.huawei.hms.fwkit.kams.NestStubConstants");
            Method method = nestStubClass.getMethod("getNestAllProcess");
            // Static method, hence the null receiver. The result is cast unchecked to the map
            // type.
            nestProMap = (LinkedHashMap<String, String>) method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.w(TAG, "getNestAllProcess*NOT*Available");
        }
        return nestProMap;
    }

    public static List<String> getNormalProcessList(Context context) {
        List<String> process = new ArrayList<>();
        // ROM-provided count of containers in use. container1 is added whatever the count, so a
        // count of 0 or 1 gives just container1, and 3 or more gives container1 to container3.
        final int totalUsedContainers = RomPropertiesReader.getContainerProcessNum();
        int containerNum = totalUsedContainers;
        process.add(getProcContainer1(context));
        if (containerNum > CONTAINER_NUM_1) {
            process.add(getProcContainer2(context));
        }
        if (containerNum > CONTAINER_NUM_2) {
            process.add(getProcContainer3(context));
        }

        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            // Removes the three standard containers from the ROM-provided count. For a count of 5,
            // containerNum becomes 2. Entries are then taken while it is 2 and 1, which is up
            // to two nest processes in map order. If the nest map has fewer than containerNum
            // entries, none are added.
            containerNum -= CONTAINER_NUM_2 + CONTAINER_NUM_1;
            sNestProMap = getNestAllProcess();
            // With a count of 3 or less, containerNum is at most 0. The size check then passes,
            // but the loop adds nothing.
            if (sNestProMap.size() >= containerNum) {
                for (Map.Entry<String, String> mapElement : sNestProMap.entrySet()) {
                    if (containerNum > 0) {
                        process.add(mapElement.getValue());
                        containerNum--;
                    }
                }
            }
        }
        Logger.i(TAG, "[getNormalProcessList] " + process);
        return process;
    }

    public static String getProcAlive(Context context) {
        return getInstance(context).getProcByKey(KEY_ALIVE);
    }

    private String getProcByKey(final String key) {
        // Returns null when the key is absent or its name is empty. For keys other than "ui", a
        // name that does not contain its key is logged as an error but still returned.
        String proc = sFwkProcMap.get(key);
        if (TextUtils.isEmpty(proc)) {
            Logger.e(TAG, "[getProcByKey] key:" + key + ", procName is null");
            return null;
        }

        if (!KEY_UI.equals(key) && !proc.contains(key)) {
            Logger.e(TAG, "[getProcByKey] key:" + key + ", proc:" + proc);
        }
        return proc;
    }

    public static String getProcContainer1(Context context) {
        return getInstance(context).getProcByKey(KEY_CONTAINER1);
    }

    public static String getProcContainer2(Context context) {
        return getInstance(context).getProcByKey(KEY_CONTAINER2);
    }

    public static String getProcContainer3(Context context) {
        return getInstance(context).getProcByKey(KEY_CONTAINER3);
    }

    public static String getProcContainer4(Context context) {
        return getInstance(context).getProcByKey(KEY_CONTAINER4);
    }

    public static String getProcCore(Context context) {
        return getInstance(context).getProcByKey(KEY_CORE);
    }

    public static String getProcCoreForKit(Context context) {
        return getInstance(context).getProcByKey(KEY_CORE_FOR_KIT);
    }

    public static String getProcDexOpt(Context context) {
        return getInstance(context).getProcByKey(KEY_DEXOPT);
    }

    public static String getProcNoBreak(Context context) {
        return getInstance(context).getProcByKey(KEY_NOBREAKCONTAINER);
    }

    public static String getProcPersist(Context context) {
        return getInstance(context).getProcByKey(KEY_PERSISTENT);
    }

    public static String getProcPersistForKit(Context context) {
        return getInstance(context).getProcByKey(KEY_PERSISTENT_FOR_KIT);
    }

    public static String getProcUI(Context context) {
        return getInstance(context).getProcByKey(KEY_UI);
    }

    public static List<String> getSEContainerL1ProcessList(Context context) {
        // Called only to make sure the constructor has filled sSecProcMapL1.
        getInstance(context);
        // A new list copied from HashMap values, so its order is HashMap iteration order, not
        // numeric order.
        List<String> process = new ArrayList<>(sSecProcMapL1.values());
        return process;
    }

    public static boolean isContainerProcess(Context context) {
        // Only container1 to container3 and nest names count here. container4 and the numbered
        // containers 11 to 30 return false.
        String ctxping = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxping)) {
            Logger.w(TAG, "[isContainerProcess] ctxproc is null");
            return false;
        }

        String process = getInstance(context).processContainer1;
        if (ctxping.equalsIgnoreCase(process)) {
            Logger.d(TAG, "[isContainerProcess] " + process + " , " + ctxping);
            return true;
        }

        process = getInstance(context).processContainer2;
        if (ctxping.equalsIgnoreCase(process)) {
            Logger.d(TAG, "[isContainerProcess] " + process + " , " + ctxping);
            return true;
        }

        process = getInstance(context).processContainer3;
        if (ctxping.equalsIgnoreCase(process)) {
            Logger.d(TAG, "[isContainerProcess] " + process + " , " + ctxping);
            return true;
        }

        // add nest key
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = HmsProcUtils.getNestAllProcess();
            for (String str : sNestProMap.values()) {
                if (str.equalsIgnoreCase(ctxping)) {
                    Logger.d(TAG, "[isContainerProcess] " + str + " , " + ctxping);
                    return true;
                }
            }
        }

        // process still holds the container3 name at this point, so that is what the log shows.
        Logger.d(TAG, "[isContainerProcess] " + process + " , " + ctxping);
        return false;
    }

    /**
     * When the core is not separated, processCore is the package name, so the UI process also
     * reports as core.
     */
    public static boolean isCoreProcess(Context context) {
        String ctxping = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxping)) {
            Logger.w(TAG, "[isCoreProcess] ctxproc is null");
            return false;
        }

        String process = getInstance(context).processCore;
        Logger.d(TAG, "[isCoreProcess] " + process + " , " + ctxping);
        return ctxping.equalsIgnoreCase(process);
    }

    /**
     * Returns true, meaning separate, when the context, the package manager, the resolved service
     * or its ServiceInfo is missing.
     */
    public static boolean isEnableSeprateCore(Context context) {
        if (context == null) {
            Logger.e(TAG, "isEnableSeprateCore context is null");
            return true;
        }

        if (dummyCoreServiceProcess == null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Logger.e(TAG, "isEnableSeprateCore getPackageManager is null");
                return true;
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), DUMMY_CORE_SERVICE_CLASS));

            // Resolves the explicit component with flags 0. A null result means the service is not
            // declared in this package.
            ResolveInfo info = packageManager.resolveService(intent, 0);
            if (info == null) {
                return true;
            }

            ServiceInfo serviceInfo = info.serviceInfo;
            if (serviceInfo == null) {
                return true;
            }

            dummyCoreServiceProcess = serviceInfo.processName;
        }

        // A dummy service declared in the process named after the package means the core shares
        // that process. For example, processName "p" with package "p" gives false.
        return !context.getPackageName().equals(dummyCoreServiceProcess);
    }

    public static boolean isFwkProcsses(Context context, String process) {
        // Rebuilds the framework set on every call. Any name ending in ".oobe" also counts,
        // whether or not it appears in the maps.
        if (getFwkProcsNoOOBE(context).contains(process) || isOOBEProcess(process)) {
            return true;
        } else if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            String prefix = HmsCoreApkInfoUtils.getPackageName(context) + CONTAINER_INFIX;
            // For super apps, any name starting with "<package>.container" counts, including
            // numbers outside the fixed ranges.
            return process.startsWith(prefix);
        }
        return false;
    }

    /**
     * Matches the current process against the single ".nobreakcontainer" name.
     */
    public static boolean isNoBreakProcess(Context context) {
        String ctxping = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxping)) {
            Logger.w(TAG, "[isNoBreakProcess] ctxproc is null");
            return false;
        }

        String process = getInstance(context).processNoBreak;
        Logger.d(TAG, "[isNoBreakProcess] " + process + " , " + ctxping);
        return ctxping.equalsIgnoreCase(process);
    }

    private static boolean isOOBEProcess(String process) {
        // For example, "p.oobe" returns true, and null returns false.
        return null != process && process.endsWith(KEY_OOBE);
    }

    /**
     * Matches the current process against the single ".persistent" name.
     */
    public static boolean isPersistentProcess(Context context) {
        String ctxping = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxping)) {
            Logger.w(TAG, "[isPersistentProcess] ctxproc is null");
            return false;
        }

        String process = getInstance(context).processPersist;
        Logger.d(TAG, "[isPersistentProcess] " + process + " , " + ctxping);
        return ctxping.equalsIgnoreCase(process);
    }

    public static boolean isSEContainerProcess(String process) {
        // Reads the static maps without getInstance, so before any other accessor has built the
        // singleton, both maps are empty and this returns false.
        if (process != null && (sSecProcMapL1.containsValue(process) || sSecProcMapL2.containsValue(process))) {
            return true;
        }
        return false;
    }

    /**
     * Integer process categories that this class does not use itself. PROCESS_CORE and
     * PROCESS_HIGHPRIORITY share the value 1, so the two cannot be told apart by value.
     */
    public static class ProcessType {
        public final static int PROCESS_CORE = 1;

        public final static int PROCESS_HIGHPRIORITY = 1;
        public final static int PROCESS_NORMAL = 2;
        public final static int PROCESS_BETA = 3;
        public final static int PROCESS_CONTAINER1 = 4;
        public final static int PROCESS_CONTAINER2 = 5;
        public final static int PROCESS_NOBREAK = 7;
        public final static int PROCESS_HOST = 10;
        public final static int UI_PROCESS = 11;

        public final static int PROCESS_SECONTAINERL2 = 20;

        public final static int PROCESS_PERSIST = 0;
    }
}
