/*
 * Measures overall CPU usage by reading the aggregate first line of /proc/stat twice, sleeping
 * between reads for a gap taken from the remote KitUpgradeTimeConfig. CpuStat parses one such line
 * into its counters, and getCpuUsageInfo turns the difference between two snapshots into a
 * CpuUsageInfo. A failed read produces an all-zero snapshot, so the difference and the usage can
 * come out as zero instead of raising an exception.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.rc.RcHelper;
import com.huawei.hms.fwkcom.rc.RemoteConfigParser;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUtil {
    private static final String TAG = "cpu_util";

    /**
     * Result of one measurement: totalTime and idleTime are counter differences between the two
     * snapshots, and usage is the busy share of totalTime as a percentage.
     */
    public static class CpuUsageInfo {
        public double totalTime;
        public double idleTime;
        public double usage;

        public CpuUsageInfo(double totalTime, double idleTime, double usage) {
            this.totalTime = totalTime;
            this.idleTime = idleTime;
            this.usage = usage;
        }

        @Override
        public String toString() {
            return "CpuUsageInfo { total=" + totalTime +
                    ", idle=" + idleTime +
                    ", usage=" + usage +
                    " }";
        }
    }

    public static class CpuStat {
        private long user;
        private long nice;
        private long system;
        private long idle;
        private long iowait;
        private long irq;
        private long softirq;

        public CpuStat() {
        }

        /**
         * Splitting on single spaces turns the double space in a line like "cpu  100 5 50 800 ..."
         * into an empty token; the counters start at the first token that parses as a number, here
         * index 2, and that token and the next six fill user through softirq in order.
         */
        public CpuStat(String cpuStatInfo) {
            Logger.d(TAG, "cpu stat info: " + cpuStatInfo);
            if (!TextUtils.isEmpty(cpuStatInfo)) {
                String[] tokens = cpuStatInfo.split(" ");
                int firstDigitalIndex = getFirstDigitalIndex(tokens);
                this.user = getTokenValue(tokens, firstDigitalIndex);
                this.nice = getTokenValue(tokens, firstDigitalIndex + 1);
                this.system = getTokenValue(tokens, firstDigitalIndex + 2);
                this.idle = getTokenValue(tokens, firstDigitalIndex + 3);
                this.iowait = getTokenValue(tokens, firstDigitalIndex + 4);
                this.irq = getTokenValue(tokens, firstDigitalIndex + 5);
                this.softirq = getTokenValue(tokens, firstDigitalIndex + 6);
            } else {
                Logger.w(TAG, "cpu stat info is null.");
            }
        }

        /**
         * Returns -1 when no token parses as a number.
         */
        private int getFirstDigitalIndex(String[] tokens) {
            if (tokens != null) {
                for (int i = 0; i < tokens.length; i++) {
                    if (isDigital(tokens[i])) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * An index past the end of the array, or a token that is not a valid long, yields 0 for
         * that counter.
         */
        private long getTokenValue(String[] tokens, int index) {
            if (tokens.length >= index + 1) {
                try {
                    return Long.parseLong(tokens[index]);
                } catch (NumberFormatException exception) {
                    Logger.e(TAG, "convert cpu info error. tokenValue: [" + tokens[index] + "]");
                }
            }
            return 0L;
        }

        /**
         * Relies on Double.parseDouble, so empty strings and words like "cpu" are rejected, while
         * decimal values would also pass.
         */
        private boolean isDigital(String str) {
            boolean isDigital;
            try {
                Double.parseDouble(str);
                isDigital = true;
            } catch (NumberFormatException | NullPointerException exception) {
                Logger.d(TAG, "isDigital error, nothing to do.");
                isDigital = false;
            }
            return isDigital;
        }

        /**
         * iowait, irq and softirq are parsed but left out of the total, so they count as neither
         * busy nor idle time in the usage figure.
         */
        public long getTotalTime() {
            return user + nice + system + idle;
        }

        @Override
        public String toString() {
            return "CpuStat { user=" + user +
                    ", nice=" + nice +
                    ", system=" + system +
                    ", idle=" + idle +
                    ", iowait=" + iowait +
                    ", irq=" + irq +
                    ", softirq=" + softirq +
                    ", totalTime=" + getTotalTime() +
                    " }";
        }
    }

    public static CpuUsageInfo getCpuUsageInfo() {
        CpuStat stat1 = getCpuStat();
        quietlySleep(getCaptureCpuInfoGapMillis());
        CpuStat stat2 = getCpuStat();
        // If the first snapshot has total 1000 and idle 800 and the second has total 1200 and idle
        // 950, total is 200, idle is 150 and usage is (200 - 150) * 100 / 200 = 25.0.
        double total = stat2.getTotalTime() - stat1.getTotalTime();
        double idle = stat2.idle - stat1.idle;
        double usage = 0;
        // A zero total, as when both reads failed or no ticks passed, leaves usage at 0 and avoids
        // dividing by zero.
        if (total != 0) {
            usage = (total - idle) * 100.0 / total;
        }
        CpuUsageInfo cpuUsageInfo = new CpuUsageInfo(total, idle, usage);
        Logger.d(TAG, cpuUsageInfo.toString());
        return cpuUsageInfo;
    }

    /**
     * Waits sleepTimeMills before the first snapshot and then measures as the no-argument version
     * does, except that usage is truncated toward zero to a whole number, so 37.9 becomes 37.0.
     */
    public static CpuUsageInfo getCpuUsageInfo(long sleepTimeMills) {
        Logger.d(TAG, "getCpuUsageInfo, sleep time: " + sleepTimeMills);
        quietlySleep(sleepTimeMills);
        CpuStat stat1 = getCpuStat();
        quietlySleep(getCaptureCpuInfoGapMillis());
        CpuStat stat2 = getCpuStat();
        double total = stat2.getTotalTime() - stat1.getTotalTime();
        double idle = stat2.idle - stat1.idle;
        double usage = 0;
        if (total != 0) {
            usage = (int) ((total - idle) * 100.0 / total);
        }
        CpuUsageInfo cpuUsageInfo = new CpuUsageInfo(total, idle, usage);
        Logger.d(TAG, cpuUsageInfo.toString());
        return cpuUsageInfo;
    }

    private static long getCaptureCpuInfoGapMillis() {
        return RemoteConfigParser.getKitUpgradeTimeConfig(RcHelper.getRcConfig("KitUpgradeTimeConfig"))
                .getSilentUpgradeCpuGap();
    }

    /**
     * Starts from an empty CpuStat so an IOException still returns zeroed counters; if the file
     * has no lines, readLine returns null and the CpuStat constructor logs a warning and also
     * keeps zeros.
     */
    private static CpuStat getCpuStat() {
        CpuStat cpuStat = new CpuStat();
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            cpuStat = new CpuStat(reader.readLine());
        } catch (IOException exception) {
            Logger.w(TAG, "get cpu state info error: " + exception.getMessage());
        }
        Logger.d(TAG, "cpu stat info: " + cpuStat.toString());
        return cpuStat;
    }

    /**
     * Restores the interrupt flag when the sleep is interrupted, so the next snapshot is simply
     * taken sooner and callers can still see the interruption.
     */
    private static void quietlySleep(long sleepTimeMills) {
        try {
            Thread.sleep(sleepTimeMills);
        } catch (InterruptedException ignore) {
            Thread.currentThread().interrupt();
        }
    }
}
