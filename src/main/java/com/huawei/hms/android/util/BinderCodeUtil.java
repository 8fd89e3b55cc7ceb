/*
 * Builds lookup tables between binder transaction codes and method names by reading the integer
 * constants of service interfaces through reflection. init first fetches, from a class loaded by
 * the kit loader, a map from stub class name to the method names an implementation provides. For
 * each stub it then records every code-to-name pair, the codes whose method is missing from that
 * set, and integer constants without TRANSACTION in their name that no transaction code shares; it
 * also builds a separate table for IContentProvider. Apart from getUnAchievedMethods, which runs
 * init when its table is empty, the public lookups only read these tables, so they return -1, an
 * empty string or null until init has run. getCodeMethodMap stands apart: it fills a
 * caller-supplied map and touches no shared state.
 */
package com.huawei.hms.android.util;

import android.os.Trace;
import android.util.ArrayMap;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ReflectedException;
import com.huawei.hms.fwkcom.utils.Reflector;
import com.huawei.hms.runtimekit.kitloader.KitLoaderManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 通过binder接口方法的编译规则，从TRANSACTION字段名拼接其方法名并建立其与方法编码的映射关系。
 * interface CopyLogous extends IInterface {
 * static final int TRANSACTION_setCheckParam = (FIRST_CALL_TRANSACTION);
 * static final int TRANSACTION_getCopyLogousInfo = (FIRST_CALL_TRANSACTION + 1);
 * public void setCheckParam(Intent paramIntent) throws RemoteException;
 * public String getCopyLogousInfo() throws RemoteException;
 * }
 */
public class BinderCodeUtil {
    private static final String TRANSACTION = "TRANSACTION";

    private static final String TAG = "BinderCodeUtil";

    private static final String I_CONTENT_PROVIDER_STUB = "android.content.IContentProvider";

    private static final String SPLIT_CHAR = "_";

    private static final int PROCESS_NAME_POSITION = 1;

    /**
     * Replaced wholesale by init; each key is a stub class name and each value the method names
     * its implementation provides.
     */
    private static HashMap<String, HashSet<String>> HSERVICE_METHODS = new HashMap<>();

    /**
     * Per stub class name, every code-to-method-name pair found, whether or not the method is
     * implemented; filled by filterKnownTransactionCodes.
     */
    private static final Map<String, Map<Integer, String>> ALL_SERVICE_CODE_METHOD_MAP = new ArrayMap<>();

    /**
     * Filled only by init from IContentProvider fields and read by getContentMethodName.
     */
    private static final Map<Integer, String> I_CONTENTPROVIDER_CODE_MAP = new ArrayMap<>();

    // h服务未实现的方法
    private static final Map<String, Map<Integer, String>> TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP = new ArrayMap<>();

    // h服务没有TRANSACTION的字段
    private static final Map<String, Map<Integer, String>> NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP = new ArrayMap<>();

    // 框架方法名与h服务方法名不同时的映射，键是框架方法，值是服务方法
    private static final Map<String, String> UNMATCH_METHOD_NAME_MAP = new HashMap<>();

    static {
        // Keys are names built from CONSTANT_STYLE_TRANSACTION fields; modifyMethodName swaps them
        // for the value so they can match the implemented-method sets, e.g. scheduleFinishActivity
        // becomes scheduleDestroyActivity. Two keys map to scheduleCreateService.
        UNMATCH_METHOD_NAME_MAP.put("scheduleFinishActivity", "scheduleDestroyActivity");
        UNMATCH_METHOD_NAME_MAP.put("cancelVisibleBehind", "scheduleCancelVisibleBehind");
        UNMATCH_METHOD_NAME_MAP.put("enterAnimationComplete", "scheduleEnterAnimationComplete");
        UNMATCH_METHOD_NAME_MAP.put("backgroundVisibleBehindChanged",
                "scheduleBackgroundVisibleBehindChanged");
        UNMATCH_METHOD_NAME_MAP.put("startInPlaceAnimation", "startInPlaceAnimationOnFrontMostApplication");
        UNMATCH_METHOD_NAME_MAP.put("setProcessMemoryTrim", "setProcessMemoryTrimLevel");
        UNMATCH_METHOD_NAME_MAP.put("enterPictureInPicture", "enterPictureInPictureMode");
        UNMATCH_METHOD_NAME_MAP.put("scheduleCreateServiceForMultiScreen", "scheduleCreateService");
        UNMATCH_METHOD_NAME_MAP.put("scheduleCreateServiceForDualScreen", "scheduleCreateService");
        UNMATCH_METHOD_NAME_MAP.put("startServiceWithActivityToken", "startService");
    }

    public static void init() {
        try {
            Trace.beginSection("BinderCodeUtil_init");

            // If the reflective read fails, an empty map comes back and no stub tables are built,
            // but the content provider table still is.
            HSERVICE_METHODS = getAchieveMethods();
            for (Map.Entry<String, HashSet<String>> entry : HSERVICE_METHODS.entrySet()) {
                filterKnownTransactionCodes(entry);
            }

            String stubClass = I_CONTENT_PROVIDER_STUB;
            Class<?> clazz = Class.forName(stubClass);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                // Unlike getCodeMethodMap this uses contains and camel-cases every segment before
                // the last, so a field BULK_INSERT_TRANSACTION would give bulkInsert; a name
                // without an underscore is skipped.
                if (name.contains(TRANSACTION)) {
                    field.setAccessible(true);
                    // Any matching field that is not a static Integer throws here, which ends the
                    // whole scan; pairs already added stay in the table.
                    Integer value = (Integer) field.get(null);
                    int transformValue = value;
                    String[] vals = name.split(SPLIT_CHAR);
                    if (vals.length > 1) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < vals.length - 1; i++) {
                            String val = vals[i];
                            if (i == 0) {
                                builder.append(val.toLowerCase(Locale.ROOT));
                            } else {
                                builder.append(getConvert(val));
                            }
                        }
                        I_CONTENTPROVIDER_CODE_MAP.put(value, builder.toString());
                    }
                }
            }
            Logger.d(TAG, "content provider map size:" + I_CONTENTPROVIDER_CODE_MAP.size() + " list: " + I_CONTENTPROVIDER_CODE_MAP.toString());
        } catch (Exception e) {
            Logger.e(TAG, "get method fail.");
        }
        // Sits outside the try so the trace section opened above is closed even after an
        // exception.
        Trace.endSection();
    }

    public static int getHServiceMethodCode(Class serviceStub, String methodName) {
        if (serviceStub == null) {
            return -1;
        }
        String stubClass = serviceStub.getName();
        // The table is keyed by the stub's fully qualified class name, the same key
        // getAchieveMethods supplied.
        Map<Integer, String> map = ALL_SERVICE_CODE_METHOD_MAP.get(stubClass);
        if (map != null) {
            return getCode(map, methodName);
        }
        return -1;
    }

    public static Map<String, Map<Integer, String>> getUnAchievedMethods() {

        // An empty table triggers init on each call, including after an init that found every
        // method implemented, so this can rescan repeatedly.
        if (TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP.isEmpty()) {
            init();
        }
        // Returns the shared map itself, not a copy.
        return TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP;
    }

    /**
     * Adds into the caller's set the codes of unimplemented methods and the leftover
     * non-TRANSACTION constants for this stub; nothing is added until init has built the tables.
     */
    public static void initDirectCodes(Class serviceStub, Set<Integer> directMethodCodes) {
        if (serviceStub == null) {
            return;
        }
        String stubClass = serviceStub.getName();
        // 处理hservice方法未实现方法
        Map<Integer, String> unAchieveCodeMethodMap = TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP.get(stubClass);
        if (unAchieveCodeMethodMap != null) {
            Set<Integer> codes = unAchieveCodeMethodMap.keySet();
            Logger.d(TAG, stubClass + " unAchieveCodes:" + new ArrayList<>(codes).toString());
            directMethodCodes.addAll(codes);
        }
        // 处理hservice没有TRANSACTION的方法
        Map<Integer, String> unHandleMethodMap = NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP.get(stubClass);
        if (unHandleMethodMap != null) {
            Set<Integer> codes = unHandleMethodMap.keySet();
            Logger.d(TAG, stubClass + "UNHANDLE_MAP:" + unHandleMethodMap.toString());
            directMethodCodes.addAll(codes);
        }
    }

    public static String getHServiceMethodName(Class serviceStub, int code) {
        if (serviceStub == null) {
            return "";
        }
        String stubClass = serviceStub.getName();
        Map<Integer, String> map = ALL_SERVICE_CODE_METHOD_MAP.get(stubClass);
        if (map != null) {
            // A known stub with an unknown code yields null here, while a null or unknown stub
            // yields an empty string.
            return map.get(code);
        }
        return "";
    }

    /**
     * 传入方法名称，获取方法code的值。
     *
     * @param map    code与方法名的映射
     * @param method 方法名
     * @return 方法code，未找到时返回-1
     */
    private static Integer getCode(Map<Integer, String> map, final String method) {
        Integer code = -1;

        // Linear scan; when several codes share a name, for example two framework methods both
        // renamed to scheduleCreateService, the first entry in iteration order wins.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (method.equals(entry.getValue())) {
                code = entry.getKey();
                break;
            }
        }
        return code;
    }

    public static void getCodeMethodMap(String stubClass, Map<Integer, String> map) {
        try {
            Class<?> clazz = Class.forName(stubClass);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // 获取字段名称
                String name = field.getName();
                // Matches the form TRANSACTION_methodName and takes segment 1 as is, so
                // TRANSACTION_setCheckParam gives setCheckParam; any further underscore truncates
                // the name.
                if (name.startsWith(TRANSACTION)) {
                    field.setAccessible(true);
                    Integer value = (Integer) field.get(null);
                    int transformValue = value;
                    String[] vals = name.split(SPLIT_CHAR);
                    if (vals.length > 1) {
                        String methodName = vals[PROCESS_NAME_POSITION];
                        map.put(value, methodName);
                    }
                }

            }
        } catch (Exception e) {
            Logger.e(TAG, "get binder code fail.");
        }
        // Logged even after a failure, showing how many pairs were added before the exception.
        Logger.d(TAG, stubClass + " map size:" + map.size() + " list: " + map.toString());

    }

    private static HashMap<String, HashSet<String>> getAchieveMethods() {
        HashMap<String, HashSet<String>> hServiceMethods = new HashMap<>();
        try {
            // Reads a static field of a class loaded through KitLoaderManager's class loader; on
            // ReflectedException the empty map created above is returned.
            hServiceMethods = Reflector.on("com.huawei.hms.secontainer.util.HServiceMethod",
                    KitLoaderManager.class.getClassLoader()).field("HSERVICE_METHODS").get();
        } catch (ReflectedException e) {
            Logger.e(TAG, "get AchieveMethods fail." + e.getMessage());
        }
        return hServiceMethods;
    }

    /**
     * 建立服务接口的code与方法名映射，并筛选h服务未实现的方法和没有TRANSACTION的字段。
     *
     * @param entry 服务类名与h服务已实现方法集合
     */
    private static void filterKnownTransactionCodes(Map.Entry<String, HashSet<String>> entry) {
        try {
            String stubClass = entry.getKey();

            Map<Integer, String> periodMap = new ArrayMap<>();
            // Registered before scanning, so a stub whose scan throws still has a possibly partial
            // or empty table.
            ALL_SERVICE_CODE_METHOD_MAP.put(stubClass, periodMap);

            // h服务已实现的方法
            Set<String> achieveMethods = entry.getValue();
            String methodClass = stubClass;
            // Codes for these two stubs are read from their interface classes, while every table
            // is still keyed by the stub name.
            if (stubClass.equals("android.app.ActivityManagerNative")) {
                methodClass = "android.app.IActivityManager";
            } else if (stubClass.equals("android.app.ApplicationThreadNative")) {
                methodClass = "android.app.IApplicationThread";
            }
            Class<?> clazz = Class.forName(methodClass);
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // 获取字段名称
                String name = field.getName();
                // Every declared field is read as static; an instance field makes get throw, which
                // ends the scan for this stub.
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Integer) {
                    int transformValue = (Integer) value;
                    // Integer constants without TRANSACTION in their name are parked in the
                    // unhandled table for now and pruned after the loop.
                    if (!name.contains(TRANSACTION)) {
                        Logger.d(TAG,
                                "skipped transaction: " + methodClass + "#" + name + " code :" + transformValue);
                        Map<Integer, String> unhandleMethodMap;
                        unhandleMethodMap = NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP.get(stubClass);
                        if (unhandleMethodMap == null) {
                            NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP.put(stubClass, new ArrayMap<>());
                        }
                        NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP.get(stubClass).put((Integer) value, name);
                        continue;
                    }
                    String methodName;
                    String[] vals = name.split(SPLIT_CHAR);
                    // A name containing TRANSACTION but no underscore enters no table.
                    if (vals.length > 1) {
                        // Two naming forms: SCHEDULE_FINISH_ACTIVITY_TRANSACTION is camel-cased
                        // from every segment but the last to scheduleFinishActivity and then
                        // renamed to scheduleDestroyActivity, while TRANSACTION_setCheckParam
                        // yields segment 1, setCheckParam.
                        if (name.endsWith(TRANSACTION)) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < vals.length - 1; i++) {
                                String val = vals[i];
                                if (i == 0) {
                                    builder.append(val.toLowerCase(Locale.ROOT));
                                } else {
                                    builder.append(getConvert(val));
                                }
                            }
                            methodName = modifyMethodName(builder.toString());
                        } else {
                            methodName = vals[PROCESS_NAME_POSITION];
                        }
                        // With no implemented-method set for the stub, nothing is marked
                        // unimplemented, though every code still enters the full table.
                        if (achieveMethods != null && !achieveMethods.contains(methodName)) {
                            Map<Integer, String> unAchieveCodeMethodMap;
                            unAchieveCodeMethodMap = TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP.get(stubClass);
                            if (unAchieveCodeMethodMap == null) {
                                TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP.put(stubClass,
                                        new ArrayMap<>());
                            }
                            TRANSACTION_CODE_UNACHIEVE_CODE_METHOD_MAP.get(stubClass)
                                    .put((Integer) value, methodName);
                            Logger.d(TAG,
                                    stubClass + " not achieve method:" + methodName + " code: " + transformValue);
                        }
                        periodMap.put((Integer) value, methodName);
                    }
                }
            }
            // Drops parked constants whose value is also a transaction code, so only codes that no
            // transaction field claims remain; such a clash is logged under the transaction's
            // method name.
            Map<Integer, String> unhandleMethodMap = NO_TRANSACTION_CODE_UNHANDLE_SERVICE_FIELD_MAP.get(stubClass);
            if (unhandleMethodMap != null) {
                Iterator<Map.Entry<Integer, String>> iterator = unhandleMethodMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, String> fieldEntry = iterator.next();
                    Integer notTransactionCode = fieldEntry.getKey();
                    if (periodMap.containsKey(notTransactionCode)) {
                        Logger.d(TAG, "not transaction code :" + notTransactionCode + " name:"
                                + periodMap.get(notTransactionCode));
                        iterator.remove();
                    }
                }
            }
            Logger.d(TAG, entry.getKey() + " map size:" + periodMap.size() + " list: " + periodMap.toString());
        } catch (Exception e) {
            Logger.e(TAG, "get binder code fail.");
        }
    }

    private static String modifyMethodName(String name) {
        String methodName = UNMATCH_METHOD_NAME_MAP.get(name);
        if (methodName != null) {
            return methodName;
        }
        return name;
    }

    /**
     * 首字母大写，其余字母小写。
     *
     * @param initUpperStr 原字符串
     * @return 转换后的字符串
     */
    private static String getConvert(String initUpperStr) {
        // Needs a non-empty segment: an empty one, as from a double underscore, makes substring
        // throw, and the caller's catch ends its scan. ACTIVITY becomes Activity.
        String initStr = initUpperStr.substring(0, 1);
        String end = initUpperStr.substring(1);
        return initStr.toUpperCase(Locale.ROOT) + end.toLowerCase(Locale.ROOT);
    }

    public static String getContentMethodName(int code) {
        // Returns null for an unknown code or before init has filled the table.
        return I_CONTENTPROVIDER_CODE_MAP.get(code);
    }
}
