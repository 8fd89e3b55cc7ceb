/*
 * Hands out one shared CallFrequencyMonitor per service and version string, created on first
 * request and cached in a static map.
 */
package com.huawei.wisesecurity.kfs.ha.statistic;

import android.content.Context;

import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.kfs.ha.IKfsHA;
import com.huawei.wisesecurity.kfs.ha.KfsHA;
import com.huawei.wisesecurity.kfs.log.ILogKfs;
import com.huawei.wisesecurity.kfs.log.LogKfs;

import java.util.HashMap;
import java.util.Map;

public class CallFrequencyMonitorFactory {

    public static final Map<String, CallFrequencyMonitor> monitors = new HashMap<>();

    public static CallFrequencyMonitor getMonitor(String service, String version, IKfsHA iKfsHa,
             ILogKfs iLogKfs, Context context) throws KfsException {
        // Locking on the monitor class serializes lookup and creation. Each call also replaces the
        // global HA reporter and logger, even when it returns a cached monitor. The map key is
        // service and version joined with no separator.
        synchronized (CallFrequencyMonitor.class) {
            KfsHA.setHA(iKfsHa);
            LogKfs.setLogger(iLogKfs);
            String monitorKey = service + version;
            if (monitors.containsKey(monitorKey)) {
                return monitors.get(monitorKey);
            }
            CallFrequencyMonitor monitor = new CallFrequencyMonitor(service, version, context);
            monitors.put(monitorKey, monitor);
            return monitor;
        }
    }
}
