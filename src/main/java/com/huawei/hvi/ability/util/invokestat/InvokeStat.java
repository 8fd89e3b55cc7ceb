package com.huawei.hvi.ability.util.invokestat;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * call statistics class. Use {@link #setInvokeStatConfig(int, List)} to set the statistical
 * parameters. Use {@link #addInvokeRecord(int, String)} to statistic an invoking.
 *
 */
public class InvokeStat {

    private static final String TAG = "InvokeStat";

    private static final InvokeStat INSTANCE = new InvokeStat();

    /**
     * A config list is stored by reference. InvokeStatistician sorts that same list in place.
     */
    private Map<Integer, List<InvokeStatConfig>> configMap = new ConcurrentHashMap<>();

    private Map<Integer, List<String>> filterNameMap = new ConcurrentHashMap<>();

    private Map<String, InvokeStatistician> statisticianMap = new HashMap<>();

    private InvokeStatListener listener;

    private InvokeStat() {
    }

    /**
     * {@link InvokeStat}'s instance
     *
     * @return instance
     */
    public static InvokeStat getInstance() {
        return INSTANCE;
    }

    /**
     * Set statistical standards. A non-empty list replaces the previous one of the same configType.
     *
     * @param configType     a type used to identify one configList
     * @param configList     multiple configs used for the same type
     */
    public void setInvokeStatConfig(int configType, List<InvokeStatConfig> configList) {
        // An empty or null list is ignored, so an existing config for the type cannot be cleared
        // through this method.
        if (ArrayUtils.isNotEmpty(configList)) {
            Logger.i(TAG, "setInvokeStatConfig, configType = " + configType + ", configList = "
                + configList);
            configMap.put(configType, configList);
        }
    }

    /**
     * filter name of interface which need not check in invokeName
     *
     * @param configType the purpose to filter
     * @param filterList names to filter
     */
    public void setFilterInvokeName(int configType, List<String> filterList) {
        // An empty list is ignored here too, so a filter list, once set, stays in place.
        if (ArrayUtils.isNotEmpty(filterList)) {
            Logger.d(TAG, "setFilterInvokeNames: " + filterList);
            filterNameMap.put(configType, filterList);
        }
    }


    /**
     * Set the listener for report the over invoke stack trace
     *
     * @param listener notify the over invoke event
     */
    public void setListener(InvokeStatListener listener) {
        this.listener = listener;
    }

    /**
     * Add an invoke record to the specified statistician.
     *
     * @param configType      the type of the invoke config, such as the interface type
     * @param invokerName     the invoker name of the invoking, such as interface name
     */
    public void addInvokeRecord(int configType, String invokerName) {
        List<InvokeStatConfig> configList = configMap.get(configType);
        if (ArrayUtils.isEmpty(configList)) {
            Logger.i(TAG, "addInvokeRecord: " + invokerName + ", configList is empty, ignore.");
            return;
        }

        // Determine whether the invokerName should be filtered
        List<String> filterNameList = filterNameMap.get(configType);
        if (ArrayUtils.isNotEmpty(filterNameList) && filterNameList.contains(invokerName)) {
            Logger.i(TAG, "addInvokeRecord: " + invokerName + ", is in filterNameList, ignore.");
            return;
        }

        Logger.d(TAG, "addInvokeRecord, configType = " + configType + ", invokerName = "
            + invokerName);

        // Obtain the corresponding statistician.
        InvokeStatistician statistician;
        // statisticianMap is a plain HashMap, so lookup and insert must run under this lock to
        // avoid creating two statisticians for one key.
        synchronized (statisticianMap) {
            // One statistician per type and name pair, e.g. "IS_1_getUser" for type 1 and name
            // "getUser".
            String field = "IS_" + configType + "_" + invokerName;
            statistician = statisticianMap.get(field);

            if (statistician == null) {
                // The config list is captured at creation. Later setInvokeStatConfig calls do not
                // change statisticians that already exist.
                statistician = new InvokeStatistician(configList);
                statisticianMap.put(field, statistician);
            }
        }

        // Add a new invoke record
        statistician.addInvokeRecord(invokerName, listener);
    }
}
