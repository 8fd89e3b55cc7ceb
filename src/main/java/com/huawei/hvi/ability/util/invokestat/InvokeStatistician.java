package com.huawei.hvi.ability.util.invokestat;

import android.os.SystemClock;
import android.util.Log;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Interface Statistic object, statistic quantity according to the interface name. Determines
 * whether the specified interface call amount reaches the statistical standard.
 *
 */
public class InvokeStatistician {

    /**
     * Static, so all statistician instances serialize on this one lock, not one lock each.
     */
    private static final Object LOCK = new Object();

    // request records of each Interface
    private List<List<Long>> records = new ArrayList<>();

    // InvokeStatConfig List
    private List<InvokeStatConfig> configs;

    private int intervalSeconds;

    private DirectReportInfo directReportInfo;

    /**
     * @param configs InvokeStatConfig List
     */
    public InvokeStatistician(List<InvokeStatConfig> configs) {
        this.configs = configs;
        // Sorts ascending by countDuring, so the shortest window is checked first in
        // addInvokeRecord.
        Collections.sort(this.configs, new InvokeConfigComparator());

        for (int i = 0; i < configs.size(); i++) {
            // One timestamp list per config, matched by index to the sorted configs.
            records.add(new LinkedList<>());
        }
    }

    /**
     * Add a real record of an interface request
     *
     * @param interfaceName the name of the interface
     * @param listener notify the event
     */
    public void addInvokeRecord(String interfaceName, InvokeStatListener listener) {
        if (StringUtils.isEmpty(interfaceName)) {
            Logger.i("InvokeStatistician", "add Request Record, interface name is empty, ingore.");
            return;
        }
        // elapsedRealtime is monotonic, so a change of wall-clock time cannot shrink or stretch a
        // window.
        long currentTime = SystemClock.elapsedRealtime();
        synchronized (LOCK) {
            // While a direct-report burst is active, calls are reported and return before any
            // window records them.
            if (tryDirectReport(currentTime)) {
                if (listener != null) {
                    listener.reportInvokeStackTrace(interfaceName,
                            buildStackTraceMessage(directReportInfo.getConfig()));
                }
                return;
            }

            for (int i = 0; i < configs.size(); i++) {
                List<Long> record = records.get(i);
                InvokeStatConfig config = configs.get(i);

                // Delete the request executed in a period earlier than the statistical standard.
                while (record.size() > 0 && currentTime - record.get(0) > config.getCountDuring()) {
                    // Drops timestamps older than the window from the head, leaving a sliding
                    // window of recent calls.
                    record.remove(0);
                }
                // Add the current request time
                record.add(currentTime);

                // The request volume exceeds the threshold.
                if (record.size() > config.getCountLimit()) {
                    // calculate the interval and set the direction report info
                    intervalSeconds = (int) ((currentTime - record.get(0)) / 1000L);
                    // Clearing restarts counting, so the next alarm needs another full countLimit
                    // + 1 calls.
                    record.clear();

                    directReportInfo = new DirectReportInfo();
                    directReportInfo.setReportedNumber(0);
                    directReportInfo.setFirstReportTime(currentTime);
                    directReportInfo.setConfig(config);

                    if (listener != null) {
                        listener.reportInvokeStackTrace(interfaceName,
                                buildStackTraceMessage(config));
                    }
                    // Later configs get no record for this call once one threshold fires.
                    break;
                }
            }
        }
    }

    private String buildStackTraceMessage(InvokeStatConfig config) {
        String stackTrace = Log.getStackTraceString(new Throwable());
        int maxLength = config.getMaxStackTraceLength();

        String message = config + ",time:" + String.valueOf(intervalSeconds) + ",stackTrace:"
            + stackTrace;
        if (message.length() > maxLength) {
            message = message.substring(0, maxLength);
        }

        return message;
    }

    private boolean tryDirectReport(long currentTime) {
        // Once the burst ends by time or by count, the info is cleared and the same call falls
        // through to normal counting.
        if (directReportInfo != null) {
            long firstTime = directReportInfo.getFirstReportTime();
            int number = directReportInfo.getReportedNumber();
            InvokeStatConfig config = directReportInfo.getConfig();

            // Two conditions must be met: within the specified time and within the maximum
            // number of reports
            if (currentTime - firstTime < config.getDirectReportDuring()
                && number < config.getDirectReportCount()) {
                // Change unreported number to reported number
                directReportInfo.setReportedNumber(number + 1);
                return true;
            } else {
                // Exceeds the direction report time or the maximum number of reports.
                directReportInfo = null;
            }
        }
        return false;
    }

    static class InvokeConfigComparator implements Comparator, Serializable {

        private static final long serialVersionUID = 4160958594018907936L;

        private InvokeConfigComparator() {}

        @Override
        public int compare(Object o1, Object o2) {
            return compareConfigs((InvokeStatConfig) o1, (InvokeStatConfig) o2);
        }

        public int compareConfigs(InvokeStatConfig c1, InvokeStatConfig c2) {
            // A positive result means c1 has the longer countDuring.
            return Long.compare(c1.getCountDuring(), c2.getCountDuring());
        }
    }
}
